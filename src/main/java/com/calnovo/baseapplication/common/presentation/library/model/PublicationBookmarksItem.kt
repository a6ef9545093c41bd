/*
 * A publication group row in the bookmarks tab, usable wherever a bookmarkable item is.
 */
package com.calnovo.baseapplication.common.presentation.library.model

import app.base.core.common.model.library.Bookmark
import app.base.core.common.model.library.BookmarkableItem
data class PublicationBookmarksItem(
    override val publicationId: Int,
    override val publicationName: String,
    override val coverImages: List<String>,
    override var isSelected: Boolean = false
) : PublicationView, BookmarkableItem {
    /**
     * A null bookmark marks a group row; select-all relies on it to skip groups.
     */
    override val bookmarkItem: Bookmark?
        get() = null
}
