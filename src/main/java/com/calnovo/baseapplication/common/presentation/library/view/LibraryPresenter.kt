/*
 * Defines the presenter contract for the library screen, on top of ScreenPresenter. It covers
 * loading, opening, downloading, deleting, archiving, searching and sorting library issues and
 * bookmarks. Four read-only data sets expose the content kinds separately. Bulk operations work on
 * a selection driven by toggleBulkMode and toggleSelectAll, while sortingSelected and searchQuery
 * are mutable state held by the implementation.
 */
package com.calnovo.baseapplication.common.presentation.library.view

import app.base.core.common.model.library.Bookmark
import app.base.core.common.model.library.BookmarkableItem
import app.base.core.common.model.library.LibraryEntry
import app.library.model.LibraryIssueItem
import app.base.core.common.model.library.LibraryItem
import app.library.model.SortType
import app.drawable.presentation.ScreenPresenter
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryTabId

interface LibraryPresenter : ScreenPresenter {
    fun fetchLibraryItems(isSwipeRefresh: Boolean = false)
    /**
     * A publication id limits the library to that publication.
     */
    fun loadMyLibrary(publicationId: Int? = null, isInitialLoad: Boolean = false)
    fun openIssueItem(libraryIssueItem: LibraryIssueItem)
    fun onLibraryItemClicked(libraryItem: LibraryItem)
    fun onPublicationItemClicked(title: String, id: Int)
    fun registerDownloadListener()
    fun unregisterDownloadListener()
    fun downloadIssueItem(libraryIssueItem: LibraryIssueItem)
    fun onLoadingIssueCancelled(libraryIssueItem: LibraryIssueItem)
    fun onLoadingCancelled()
    fun uncheckout(libraryIssueItem: LibraryIssueItem)
    fun deleteBookmarks(bookmarks: List<Bookmark>)
    /**
     * Bulk and single deletion both take deleteBookmarks, so the caller decides about related
     * bookmarks before the call.
     */
    fun deleteIssues(issues: List<LibraryIssueItem>, deleteBookmarks: Boolean)
    fun deleteIssue(issue: LibraryIssueItem, deleteBookmarks: Boolean)
    fun renewSubscription(publicationId: Int, issueId: Int, libraryTab: String)
    fun openIssueArticleById(publicationId: Int, issueId: Int, articleId: Int)
    fun goBackToShop()
    fun openIssueItemFromDeeplink(publicationId: Int, issueId: Int)
    fun updateIssueAsCancelled()
    fun onPageChanged()
    fun openPdfIssuePage(publicationId: Int, issueId: Int, pageNumber: Int)
    fun onFilterActionSelected()
    val dataSet: List<LibraryEntry>
    val bookmarksDataSet: List<BookmarkableItem>
    val downloadedDataSet: List<LibraryEntry>
    val archivedDataSet: List<LibraryEntry>

    fun refreshViewAfterSelect()

    /**
     * issueName and publicationName default to null, so a bulk caller can pass only the tab and
     * bulkCount.
     */
    fun getDeletionMessage(
        selectedTabType: LibraryTabId,
        bulkCount: Int,
        issueName: String? = null,
        publicationName: String? = null
    ): String

    fun getBulkModeTitle(): String
    fun toggleSelectAll(selectAll: Boolean)
    fun bulkDeleteItems()
    /**
     * Returns Unit, so the outcome of the bookmark check can only reach the user through side
     * effects.
     */
    fun checkForIssueBookmarksWhenDeleteClicked(
        libraryIssueItem: LibraryIssueItem
    )

    fun bulkDownloadIssues()
    /**
     * Takes an explicit list, whereas bulkArchivingIssues takes only the target state and so acts
     * on a selection the implementation keeps.
     */
    fun changeArchivedStateIssueItems(issueItems: List<LibraryIssueItem>, archived: Boolean)
    fun bulkArchivingIssues(isArchived: Boolean)
    /**
     * isSelectAll defaults to false here, unlike LibraryItemActions.toggleBulkMode, which requires
     * both arguments.
     */
    fun toggleBulkMode(isBulkModeEnabled: Boolean, isSelectAll: Boolean = false)
    var sortingSelected: SortType
    var searchQuery: String
    fun toggleSearchAction(isVisible: Boolean)
    val libraryTabId: LibraryTabId
}
