package app.interactor

import app.base.core.common.model.library.Bookmark

/**
 * The library's bookmarks: listed with their issue, deleted, and synced with the backend.
 */
interface LibraryBookmarksInteractor {
    /**
     * Reads the bookmarks kept on the device without asking the backend.
     */
    suspend fun getBookmarksLocally(): List<Bookmark>

    suspend fun deleteAllBookmarks(bookmarks: List<Bookmark>)

    suspend fun syncBookmarks()
}
