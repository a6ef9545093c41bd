package com.calnovo.baseapplication.common.presentation.library.view

import app.library.model.LibraryIssueItem
import app.library.model.SortType
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryStatus
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryTabId

/**
 * Screen contract for the library UI. Each empty-state section has a show method taking a
 * flag for whether a search is applied, and a separate hide method.
 */
interface LibraryView {

    fun showProgress()

    fun hideProgress()

    fun showEmptyLibrary(isSearchApplied: Boolean)

    fun hideEmptyLibrary()

    fun showEmptyDownloads(isSearchApplied: Boolean)

    fun hideEmptyDownloads()

    fun showEmptyBookmarks(isSearchApplied: Boolean)

    fun hideEmptyBookmarks()

    fun showEmptyArchived(isSearchApplied: Boolean)

    fun hideEmptyArchived()

    fun getLibraryTabIdByPosition(position: Int): LibraryTabId

    val viewPagerPosition: Int?

    fun render(viewStatus: LibraryStatus)

    fun showSyncError()

    fun showMessage(message: String)

    fun onDeletionDone()

    fun showDeletionBookmarksDialog()

    fun disableEditMode()

    fun setToolbarMenuVisibility(isVisible: Boolean)

    fun enableEditMode()

    fun showDeleteIssueDialog(issueItem: LibraryIssueItem)

    fun showDeleteIssueWithBookmarksDialog(issueItem: LibraryIssueItem)

    fun showUnexpectedError(error: Throwable)

    fun showUserOfflineForReadingACheckoutError()

    fun showCheckoutExpiredMessage(publicationId: Int, issueId: Int)

    /**
     * The page and article arguments default to null, so callers can open an issue without
     * pointing at a specific page or article.
     */
    fun openReader(publicationId: Int, issueId: Int, pageNumber: Int? = null, articleId: Int? = null)

    fun informParent()

    fun showBulkDeleteDialog(issues: List<LibraryIssueItem>)

    fun showBulkDeleteWithBookmarksDialog(issues: List<LibraryIssueItem>)

    fun showDownloadNetworkError(error: Throwable, issue: LibraryIssueItem)

    fun showDownloadUnexpectedError(error: Throwable, issue: LibraryIssueItem)

    /**
     * Notify that issue downloaded process was completed.
     */
    fun showIssueDownloadComplete(issueTitle: String, publicationTitle: String)

    /**
     * This overload takes raw ids and optional page and article numbers, so a caller can report
     * the error without holding a LibraryIssueItem.
     */
    fun showForbiddenDownloadByUserPreferencesError(publicationId: Int, issueId: Int, pageNumber: Int? = null, articleId: Int? = null)

    fun showForbiddenDownloadByUserPreferencesError(item: LibraryIssueItem)

    fun dismissForbiddenDialogError()

    fun showFiltersDialog(currentOptionSelected: SortType)

    /**
     * Every flag defaults to null, so a caller passes only the bulk-mode controls it wants to
     * change for the given tab.
     */
    fun updateBulkModeView(
        tabId: LibraryTabId,
        mustShowDelete: Boolean? = null,
        mustShowArchive: Boolean? = null,
        mustShowUnarchive: Boolean? = null,
        mustShowDownload: Boolean? = null
    )

    fun toggleSwipeToRefresh(isEnabled: Boolean)

    fun showBulkDownloadStart(issuesQuantity: Int)

    fun showBulkArchiveSuccess(isArchived: Boolean, issues: List<LibraryIssueItem>)

    /**
     * The argument is a count of publications, not of issues, despite the method name.
     */
    fun notifyIssuesRevoked(totalPublicationsRevoked: Int)

    fun notifyIssuesHidden(totalPublicationsHidden: Int)

    fun notifyIssueRevoked(title: String)

    fun notifyIssueHidden(title: String)
}
