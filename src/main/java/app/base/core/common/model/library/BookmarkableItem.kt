package app.base.core.common.model.library

/**
 * A row of the bookmarks tab; a row grouping a publication carries no bookmark of its own.
 */
interface BookmarkableItem : LibraryEntry {
    /**
     * Null on a row that groups a publication.
     */
    val bookmarkItem: Bookmark?
}
