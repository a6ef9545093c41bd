/*
 * Declares the callbacks a library item list can invoke on its host: return to the shop, reload
 * items, handle item or publication clicks, cancel an issue download, switch bulk mode and show a
 * snackbar.
 */
package com.calnovo.baseapplication.common.presentation.library.view

import android.view.View
import app.library.model.LibraryIssueItem
import app.base.core.common.model.library.LibraryItem

interface LibraryItemActions {

    fun goBackToShop()

    fun fetchItems()

    fun onClickItem(libraryItem: LibraryItem)

    fun onPublicationClicked(publicationId: Int, publicationTitle: String)

    fun onCancelDownloadingIssue(libraryIssueItem: LibraryIssueItem)

    fun toggleBulkMode(isToggled: Boolean, isSelectAll: Boolean)

    fun showMyLibrarySnackBar(
        text: String,
        actionText: String,
        onClickListener: View.OnClickListener
    )
}
