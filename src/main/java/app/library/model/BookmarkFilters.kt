package app.library.model

/**
 * Which kinds of bookmark the library's bookmarks tab shows.
 */
data class BookmarkFilters(
    val showPdfBookmarks: Boolean = true,
    val showStoryBookmarks: Boolean = true
)
