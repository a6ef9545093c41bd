// Stand-in for the reader SDK's reader bottom bar: bookmark, table of contents and text tools buttons,
// each shown when enabled, reporting to the screen's listeners.
package com.calnovo.sdk.presentation.reader.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

class ReaderBottomBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface BottomBarListeners {
        fun onBookmarkClicked()
        fun onTableOfContentsClicked()
        fun onTextToolsClicked()
    }

    private val bookmark = button("Bookmark")
    private val tableOfContents = button("Contents")
    private val textTools = button("Text tools")

    private fun button(label: String) = Button(context).also { it.text = label; addView(it) }

    fun setElements(isBookmarkEnabled: Boolean = false, isTableOfContentsEnabled: Boolean = false, isTextToolsEnabled: Boolean = false) {
        bookmark.visibility = if (isBookmarkEnabled) View.VISIBLE else View.GONE
        tableOfContents.visibility = if (isTableOfContentsEnabled) View.VISIBLE else View.GONE
        textTools.visibility = if (isTextToolsEnabled) View.VISIBLE else View.GONE
    }

    fun setElementsListeners(listeners: BottomBarListeners) {
        bookmark.setOnClickListener { listeners.onBookmarkClicked() }
        tableOfContents.setOnClickListener { listeners.onTableOfContentsClicked() }
        textTools.setOnClickListener { listeners.onTextToolsClicked() }
    }
}
