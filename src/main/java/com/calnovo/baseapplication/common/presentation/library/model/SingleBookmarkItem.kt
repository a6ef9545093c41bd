package com.calnovo.baseapplication.common.presentation.library.model

import app.base.core.common.model.library.Bookmark
import app.base.core.common.model.library.BookmarkableItem
/**
 * The selection is the bookmark's own, which the bookmark row also draws.
 */
data class SingleBookmarkItem(val bookmark: Bookmark) : BookmarkableItem {
    override val bookmarkItem: Bookmark
        get() = bookmark

    /**
     * Selecting this row selects the wrapped Bookmark itself, whose flag the presenter reads for
     * the bookmark selection.
     */
    override var isSelected: Boolean
        get() = bookmark.isSelected
        set(value) {
            bookmark.isSelected = value
        }
}
