package com.calnovo.baseapplication.common.presentation.listener

import app.library.model.LibraryIssueItem

/**
 * A screen that shows the issue "more options" bottom sheet.
 */
interface BottomSheetListener {
    /**
     * Fills the sheet's options from the given issue.
     */
    fun setupBottomSheetElements(issueItem: LibraryIssueItem)

    fun hideBottomSheet()
}
