/*
 * Creates a LibraryItemsFragment for one tab and holds constants for the library items screen,
 * including Bundle key names.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

import android.os.Bundle

internal object LibraryItemFragmentFactory {

    private val TAG = LibraryItemsFragment::class.simpleName
    internal const val MAX_DOWNLOAD_ALLOWED_THRESHOLD = 20
    internal const val CURRENT_ENTITLEMENT_TO_DELETE = "CURRENT_ENTITLEMENT_TO_DELETE"
    internal const val CURRENT_ENTITLEMENT_TO_REMOVE_BOOKMARKS = "CURRENT_ENTITLEMENT_TO_REMOVE_BOOKMARKS"
    internal const val CURRENT_ENTITLEMENT_TO_REMOVE_CHECKOUT = "CURRENT_ENTITLEMENT_TO_REMOVE_CHECKOUT"

    /**
     * The tab id is stored as a Parcelable under a literal key, which must be read back with that
     * same key.
     */
    @JvmStatic
    fun newInstanceOfLibraryItemFragment(libraryTabId: LibraryTabId): LibraryItemsFragment {
        return LibraryItemsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("LIBRARY_TAB_ID_EXTRA", libraryTabId)
            }
        }
    }
}
