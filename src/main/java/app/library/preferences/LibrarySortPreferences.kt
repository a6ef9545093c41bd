package app.library.preferences

import app.library.model.BookmarkFilters
import app.library.model.SortType

/**
 * Preferences for sorting the Library.
 */

interface LibrarySortPreferences {

    /**
     * Get the current library sort type.
     *
     * @return a [SortType] representing the current library sort type.
     */
    fun getLibrarySortType(): SortType

    /**
     * Saves the current library sort type by user selection.
     *
     * @param libraryType representing the current library type.
     */
    fun saveMyLibrarySortType(libraryType: SortType)

    /**
     * Cleans up the user preferences.
     */
    fun cleanUpPreferences(): Boolean

    /**
     * Get the Bookmark Filter status.
     *
     * @return [BookmarkFilters] check [BookmarkFilters] to know if we need to do filtering or not.
     */
    fun getMyLibraryBookmarkFilters(): BookmarkFilters?

    /**
     * Save the BookMarks filters to know on the library UI how to show the library items.
     *
     * @param bookmarkFilters filters to apply to bookmarks.
     */
    fun saveMyLibraryBookmarkFilters(bookmarkFilters: BookmarkFilters)

    /**
     * Gets the available sorting options.
     */
    fun getAvailableSortingOptions(): List<SortType>
}
