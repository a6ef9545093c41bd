/*
 * One issue row; its isSelected is copied from the presenter's selection when the row is built.
 */
package com.calnovo.baseapplication.common.presentation.library.model

import app.base.core.common.model.library.LibraryEntry
import app.library.model.LibraryIssueItem
data class SingleIssueItem(
    val issue: LibraryIssueItem,
    override var isSelected: Boolean = false
) : LibraryEntry
