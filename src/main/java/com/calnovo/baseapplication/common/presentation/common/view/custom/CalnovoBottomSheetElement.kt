package com.calnovo.baseapplication.common.presentation.common.view.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.library.model.LibraryIssueItem

/**
 * A row of the issue actions bottom sheet. A plain element reports its clicks; a toggle element
 * (archive) flips its enabled state on each click and reports the new state.
 */
class CalnovoBottomSheetElement(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    interface ElementClickListener {
        fun onBottomSheetElementClick(elementId: Int, issueItem: LibraryIssueItem)
    }

    interface ElementEnabledListener {
        fun onElementEnabled(elementId: Int, issueItem: LibraryIssueItem, enabled: Boolean)
    }

    fun setup(
        issueItem: LibraryIssueItem,
        clickListener: ElementClickListener,
        enabledListener: ElementEnabledListener?,
        toggleEnabled: Boolean = false
    ) {
        // Each setup sets the starting state anew, so the state from an earlier issue does not
        // carry over.
        isSelected = toggleEnabled
        // Replaces any listener left by an earlier setup.
        setOnClickListener {
            clickListener.onBottomSheetElementClick(id, issueItem)
            if (enabledListener != null) {
                // The click listener is told first; the toggle flips and reports only after that.
                isSelected = !isSelected
                enabledListener.onElementEnabled(id, issueItem, isSelected)
            }
        }
    }
}
