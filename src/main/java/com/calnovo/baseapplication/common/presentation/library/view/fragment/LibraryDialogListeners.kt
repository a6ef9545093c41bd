/*
 * Gathers the click, dismiss and cancel listeners for the library's search box and dialogs.
 * SearchCloseClickListener resets the search through LibraryFragment.executeSearch and makes the
 * filter, edit and search menu items visible again. DeleteBookmarksClickListener hands its
 * bookmark list to the fragment's presenter. The confirm and cancel subclasses add no behaviour:
 * the confirm ones do nothing on dismiss, the cancel ones dismiss the dialog, and the provider
 * they hold is not read here.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import android.view.Menu
import app.base.core.common.model.library.Bookmark

/**
 * The search box's close button: clears the query, shows all items again and closes the box.
 */
internal class SearchCloseClickListener(
    private val searchView: SearchView,
    private val fragment: LibraryFragment,
    private val menu: Menu,
    private val searchItem: MenuItem,
    private val filterItem: MenuItem?,
    private val editItem: MenuItem?
) : View.OnClickListener {
    override fun onClick(view: View) {
        // false avoids a submit; the empty search is run explicitly on the next line.
        searchView.setQuery("", false)
        fragment.executeSearch("")
        searchView.clearFocus()
        searchItem.collapseActionView()
        // The filter and edit items may be absent; a null item is skipped.
        filterItem?.isVisible = true
        editItem?.isVisible = true
        // Looks the search item up again in the menu by its id; nothing happens if the menu no
        // longer holds it.
        menu.findItem(searchItem.itemId)?.isVisible = true
    }
}

/**
 * Closes a dialog without doing its action.
 */
internal object DeletionCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.cancel()
}

/**
 * Behaves like DeletionCancelListener: Dialog.cancel also fires any OnCancelListener set on the
 * dialog.
 */
internal object DialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.cancel()
}

/**
 * Deletes the selected bookmarks.
 */
internal class DeleteBookmarksClickListener(
    private val bookmarks: List<Bookmark>,
    private val fragment: LibraryFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Deletes the list captured when the listener was built, whatever button index arrives in
        // which.
        fragment.presenter.deleteBookmarks(bookmarks)
    }
}

/**
 * Dismiss and cancel listeners of the library's dialogs; each knows the provider that built its
 * dialog. A dismissed dialog is closed; a cancelled one is dismissed too.
 */
internal open class LibraryDialogDismissListener(val provider: () -> Any?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {}
}

internal open class LibraryDialogCancelListener(val provider: () -> Any?) : DialogInterface.OnCancelListener {
    /**
     * Dismissing fires any OnDismissListener set on the same dialog.
     */
    override fun onCancel(dialog: DialogInterface) = dialog.dismiss()
}

internal class BulkDeleteConfirmListener(provider: () -> Any?) : LibraryDialogDismissListener(provider)
internal class BulkDeleteCancelListener(provider: () -> Any?) : LibraryDialogCancelListener(provider)
internal class DeleteEntitlementConfirmListener(provider: () -> Any?) : LibraryDialogDismissListener(provider)
internal class DeleteEntitlementCancelListener(provider: () -> Any?) : LibraryDialogCancelListener(provider)
internal class DeleteIssueConfirmListener(provider: () -> Any?) : LibraryDialogDismissListener(provider)
internal class DeleteIssueCancelListener(provider: () -> Any?) : LibraryDialogCancelListener(provider)
internal class RemoveCheckoutConfirmListener(provider: () -> Any?) : LibraryDialogDismissListener(provider)
internal class RemoveCheckoutCancelListener(provider: () -> Any?) : LibraryDialogCancelListener(provider)
