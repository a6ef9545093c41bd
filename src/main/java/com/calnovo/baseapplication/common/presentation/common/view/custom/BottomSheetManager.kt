/*
 * Wraps the BottomSheetBehavior of a given sheet view. initializeBottomSheet makes the sheet
 * hideable and starts it hidden, and it must run first: until then, show and hide do nothing and
 * the showing check reports false. setupBottomSheet binds the sheet's rows to one issue, and it is
 * run again each time the sheet is to act on another issue.
 */
package com.calnovo.baseapplication.common.presentation.common.view.custom

import android.app.Activity
import android.view.View
import app.library.model.LibraryIssueItem
import com.audiencemedia.app286.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Opens and closes the issue actions bottom sheet and hands its elements the issue they act on.
 */
class BottomSheetManager(private val activity: Activity, private val bottomSheet: View) {

    private var behavior: BottomSheetBehavior<View>? = null

    fun initializeBottomSheet() {
        behavior = BottomSheetBehavior.from(bottomSheet).apply {
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    fun setupBottomSheet(
        clickListener: CalnovoBottomSheetElement.ElementClickListener,
        enabledListener: CalnovoBottomSheetElement.ElementEnabledListener,
        issueItem: LibraryIssueItem
    ) {
        // Download, remove and delete get no enabled listener, so they only report clicks. Archive
        // alone toggles, starting from the issue's archived state.
        listOf(R.id.bottom_sheet_item_download, R.id.bottom_sheet_item_remove, R.id.bottom_sheet_item_delete)
            .forEach { bottomSheet.findViewById<CalnovoBottomSheetElement>(it).setup(issueItem, clickListener, null) }
        // "Remove from library" ends a checkout: offered for checked-out issues only
        bottomSheet.findViewById<View>(R.id.bottom_sheet_item_remove).visibility = if (issueItem.isCheckout) View.VISIBLE else View.GONE
        bottomSheet.findViewById<CalnovoBottomSheetElement>(R.id.bottom_sheet_item_archive)
            .setup(issueItem, clickListener, enabledListener, issueItem.isArchived)
    }

    fun showBottomSheet() {
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun hideBottomSheet() {
        behavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Only the fully expanded state counts; collapsed, dragging or settling states report false.
     */
    fun isBottomSheetShowing(): Boolean = behavior?.state == BottomSheetBehavior.STATE_EXPANDED
}
