package com.calnovo.baseapplication.common.presentation.library.view.fragment

/**
 * The library's search box: collapsed by the user, or reset by a refresh.
 */
interface LibrarySearchViewActionsListener {
    /**
     * Called when the user closes the search box.
     */
    fun onLibrarySearchViewCollapsed()

    /**
     * Called when a refresh must clear the current search.
     */
    fun onRefreshResetSearch()
}
