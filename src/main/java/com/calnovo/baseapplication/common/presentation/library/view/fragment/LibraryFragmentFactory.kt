/*
 * Holds Bundle key names and limits for the library screen, and creates LibraryFragment instances
 * with their arguments already set.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

import android.os.Bundle

object LibraryFragmentFactory {

    private const val SORTING_SELECTED = "SORTING_SELECTED"
    private const val SELECTED_ITEMS_IDS = "SELECTED_ITEMS"
    internal const val DELAY_HIDE_ISSUE_DOWNLOADING_STATUS_INDICATOR = 3000L
    internal const val MAX_LINES_ISSUE_ACTION_MESSAGES = 2
    private const val EDIT_MODE_POSITION = "EDIT_MODE_POSITION"
    private const val SHOW_DELETE_DIALOG = "SHOW_DELETE_DIALOG"
    private const val SHOW_BULK_DELETE_DIALOG = "SHOW_BULK_DELETE_DIALOG"
    private const val SHOW_FILTER_DIALOG = "SHOW_FILTER_DIALOG"
    private const val SHOW_REMOVE_CHECKOUT_DIALOG = "SHOW_REMOVE_CHECKOUT_DIALOG"
    private const val SHOW_DELETE_BOOKMARK_DIALOG = "SHOW_DELETE_BOOKMARK_DIALOG"
    private const val QUERY_SEARCH = "QUERY_SEARCH"
    const val EXTRA_LIBRARY_TABS = "EXTRA_LIBRARY_TABS"

    /**
     * Tabs go in as a new ArrayList because putParcelableArrayList takes that type, so LibraryTab
     * must be Parcelable. The publication id is stored under a literal key only when one is given,
     * so a missing key means none was passed.
     */
    @JvmStatic
    fun newInstanceOfLibraryFragment(
        tabs: List<LibraryTab>,
        publicationId: Int? = null
    ): LibraryFragment {
        val libraryFragment = LibraryFragment()
        val bundle = Bundle().apply {
            putParcelableArrayList(EXTRA_LIBRARY_TABS, ArrayList(tabs))
            publicationId?.let { id -> putInt("EXTRA_PUBLICATION_ID", id) }
        }
        libraryFragment.arguments = bundle
        return libraryFragment
    }
}
