/*
 * Sets up a SearchView for the library toolbar: hint, width and a filter callback on text changes.
 * Expanding the search item hides the edit and filter items, and collapsing shows them again and
 * notifies the listener. One flag links both listeners. Because the helper is an object, that flag
 * is shared by every SearchView set up through it.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.SearchView

import com.audiencemedia.app286.R

object LibrarySearchViewHelper {
    /**
     * Expanding sets the flag; typing or collapsing clears it. Example: after expanding, an empty
     * query change filters nothing, typing "a" clears the flag and filters "a", and deleting back
     * to "" then filters "".
     */
    private var searchViewJustExpanded: Boolean = false

    private fun changeVisibilityMenuOptionsForSearch(isVisible: Boolean, menu: Menu?) {
        menu?.let {
            val editMenuItem = menu.findItem(R.id.edit_action)
            val filterMenuItem = menu.findItem(R.id.filter_action)
            editMenuItem?.isVisible = isVisible
            filterMenuItem?.isVisible = isVisible
        }
    }

    @JvmStatic
    fun SearchView.initializeForLibrary(
        menu: Menu?,
        queryHintResId: Int,
        filterFunc: (queryToSearch: String) -> Unit,
        librarySearchViewActionsListener: LibrarySearchViewActionsListener
    ) {
        val searchActionItem = menu?.findItem(R.id.search_action)
        queryHint = context.getString(queryHintResId)
        // Integer.MAX_VALUE lifts the width cap, so the expanded field can take the whole toolbar
        // width.
        maxWidth = Integer.MAX_VALUE
        setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(text: String): Boolean {
                if (text.isNotEmpty()) {
                    // The flag is cleared once the user types after expanding,
                    // so the empty query right after expanding is not filtered
                    searchViewJustExpanded = false
                }
                // Skips filtering while the flag is set, that is, only the empty query right
                // after expanding.
                if (!searchViewJustExpanded) filterFunc(text)
                return true
            }

            // Returning false lets the SearchView handle submit its own way; filtering already
            // happens on each text change.
            override fun onQueryTextSubmit(query: String?): Boolean = false
        })

        searchActionItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                searchViewJustExpanded = false
                changeVisibilityMenuOptionsForSearch(true, menu)
                librarySearchViewActionsListener.onLibrarySearchViewCollapsed()
                return true
            }

            override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                searchViewJustExpanded = true
                changeVisibilityMenuOptionsForSearch(false, menu)
                return true
            }
        })
    }
}
