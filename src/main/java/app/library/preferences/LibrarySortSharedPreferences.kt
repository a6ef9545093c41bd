/*
 * Stores the library's sort type and bookmark filters in the private library_sort_preferences
 * file. The sort type is kept as its SortType value and read back through fromValue. The filters
 * are kept as two booleans, and whether they exist tells a saved choice from an unsaved one.
 * cleanUpPreferences wipes both.
 */
package app.library.preferences

import android.content.Context
import app.library.model.BookmarkFilters
import app.library.model.SortType

/**
 * [LibrarySortPreferences] kept in the app's SharedPreferences. The sort type defaults to the
 * publish date; bookmark filters are null until first saved.
 */
class LibrarySortSharedPreferences(context: Context) : LibrarySortPreferences {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * A missing or unknown stored number, such as 7, falls back to PublishDateSortType.
     */
    override fun getLibrarySortType(): SortType =
        SortType.fromValue(preferences.getInt(KEY_SORT_TYPE, SortType.PublishDateSortType.value))
            ?: SortType.PublishDateSortType

    override fun saveMyLibrarySortType(libraryType: SortType) {
        preferences.edit().putInt(KEY_SORT_TYPE, libraryType.value).apply()
    }

    /**
     * commit() writes synchronously and returns whether the write succeeded, unlike the apply()
     * the saves use.
     */
    override fun cleanUpPreferences(): Boolean = preferences.edit().clear().commit()

    override fun getMyLibraryBookmarkFilters(): BookmarkFilters? {
        // Only the PDF key is checked, because the save always writes both keys together, so its
        // presence means the filters were saved.
        if (!preferences.contains(KEY_SHOW_PDF_BOOKMARKS)) {
            return null
        }
        return BookmarkFilters(
            preferences.getBoolean(KEY_SHOW_PDF_BOOKMARKS, true),
            preferences.getBoolean(KEY_SHOW_STORY_BOOKMARKS, true)
        )
    }

    override fun saveMyLibraryBookmarkFilters(bookmarkFilters: BookmarkFilters) {
        preferences.edit()
            .putBoolean(KEY_SHOW_PDF_BOOKMARKS, bookmarkFilters.showPdfBookmarks)
            .putBoolean(KEY_SHOW_STORY_BOOKMARKS, bookmarkFilters.showStoryBookmarks)
            .apply()
    }

    override fun getAvailableSortingOptions(): List<SortType> = SortType.values

    private companion object {
        const val PREFERENCES_NAME = "library_sort_preferences"
        const val KEY_SORT_TYPE = "LIBRARY_SORT_TYPE"
        const val KEY_SHOW_PDF_BOOKMARKS = "LIBRARY_SHOW_PDF_BOOKMARKS"
        const val KEY_SHOW_STORY_BOOKMARKS = "LIBRARY_SHOW_STORY_BOOKMARKS"
    }
}
