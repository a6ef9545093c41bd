/*
 * Holds the library issues and bookmarks read from the local store, and builds each tab's list
 * from them on every read, filtered by the optional publication and the search query and ordered
 * by the sort type. loadMyLibrary shows the local store, then syncLibrary pages through the
 * backend, updates revoked and hidden issues and bookmarks, and rereads the store. Bulk-mode issue
 * selection is a set of id pairs kept here, while bookmark selection lives on the Bookmark
 * objects. Background work runs through runTask with the injected dispatchers, and download
 * callbacks are posted to the main thread before they touch the issues.
 */
package com.calnovo.baseapplication.common.presentation.library.presenter

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.base.core.common.model.library.Bookmark
import app.base.core.common.model.library.BookmarkableItem
import app.base.core.common.model.library.LibraryEntry
import app.base.core.common.model.library.LibraryItem
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import app.interactor.ArchiveInteractorImpl
import app.interactor.LibraryBookmarksInteractor
import app.interactor.LibraryIssueRepository
import app.interactor.LibraryIssuesSync
import app.library.model.DownloadStatus
import app.library.model.LibraryIssueItem
import app.library.model.SortType
import app.magazines.base.common.domain.repository.remote.EntitlementApiRepository
import app.reader.IssueManager
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.library.model.PublicationBookmarksItem
import com.calnovo.baseapplication.common.presentation.library.model.PublicationIssuesItem
import com.calnovo.baseapplication.common.presentation.library.model.SingleBookmarkItem
import com.calnovo.baseapplication.common.presentation.library.model.SingleIssueItem
import com.calnovo.baseapplication.common.presentation.library.view.LibraryPresenter
import com.calnovo.baseapplication.common.presentation.library.view.LibraryView
import com.calnovo.baseapplication.common.presentation.library.view.SortingSelector
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryAction
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryStatus
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibrarySyncStatus
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryTabId
import android.net.ConnectivityManager
import com.calnovo.sdk.domain.repository.ConnectivityRepository
import com.calnovo.sdk.presentation.download.view.model.DownloaderListener
import app.resources.ResourcesRepository
import app.user.UserManagerRepository
import java.io.IOException

/**
 * The Read tab: the library from the local store, then synced from the backend page by page;
 * per-issue and bulk actions, sorting, search and bookmarks.
 */
class LibraryPresenterImpl(
    private val view: LibraryView,
    private val context: Context,
    private val issueRepository: LibraryIssueRepository?,
    private val bookmarksInteractor: LibraryBookmarksInteractor?,
    private val issuesSync: LibraryIssuesSync?,
    private val libraryDao: LibraryDao,
    private val issueManager: IssueManager,
    private val connectivityRepository: ConnectivityRepository,
    private val resourcesRepository: ResourcesRepository,
    private val dispatchers: CoroutineDispatchers,
    private val archiveInteractor: ArchiveInteractorImpl,
    private val userManagerRepository: UserManagerRepository,
    private val entitlementApiRepository: EntitlementApiRepository
) : BasePresenter(), LibraryPresenter, DownloaderListener {

    /**
     * Replaced as a whole by loadLocally; download callbacks change its items in place.
     */
    private var issues: List<LibraryIssueItem> = emptyList()
    private var bookmarks: List<Bookmark> = emptyList()
    /**
     * Null shows every publication; when set, it limits every tab and turns off grouping.
     */
    private var publicationId: Int? = null
    private var isBulkMode = false
    /**
     * Keys are publicationId to issueId pairs, so the selection survives a reload that creates new
     * item instances.
     */
    private val selectedIssues = mutableSetOf<Pair<Int, Int>>()
    /**
     * The latest download started by downloadIssueItem, cleared when that task ends;
     * onLoadingCancelled cancels only this one.
     */
    private var downloadingIssue: LibraryIssueItem? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    // The library's interactors come from the application graph; a missing one fails the task
    // that needs it, which shows the library's error state.
    private val libraryIssueRepository get() = issueRepository ?: throw IllegalStateException("no LibraryIssueRepository")
    private val libraryBookmarksInteractor get() = bookmarksInteractor ?: throw IllegalStateException("no LibraryBookmarksInteractor")
    private val libraryIssuesSync get() = issuesSync ?: throw IllegalStateException("no LibraryIssuesSync")

    /**
     * Starts from the stored sort type, or the selector's default when nothing is stored or there
     * is no repository; each change is saved and the tabs are redrawn.
     */
    override var sortingSelected: SortType = issueRepository?.getSortTypeFilter() ?: SortingSelector.DEFAULT_OPTION
        set(value) {
            field = value
            issueRepository?.saveSortTypeFilter(value)
            view.render(LibraryStatus.DataChanged)
            updateEmptyViews()
        }

    /**
     * Each change redraws; matching is a case-insensitive substring test.
     */
    override var searchQuery: String = ""
        set(value) {
            field = value
            view.render(LibraryStatus.DataChanged)
            updateEmptyViews()
        }

    /**
     * Follows the view pager's position, using page 0 while it has none.
     */
    override val libraryTabId: LibraryTabId
        get() = view.getLibraryTabIdByPosition(view.viewPagerPosition ?: 0)

    /**
     * Every load syncs after the local store is shown: the reload after a sign-in or a purchase
     * (not an initial load) brings the new issues.
     */
    override fun loadMyLibrary(publicationId: Int?, isInitialLoad: Boolean) {
        // Stored before loading so that the first lists are already filtered to this publication.
        this.publicationId = publicationId
        view.render(LibraryStatus.LoadingStatus(true))
        // The sync starts only after the local load succeeds; a failed local load shows the error
        // and does not sync.
        runTask({ loadLocally() }, { showLoaded(); syncLibrary() }, { showError(it) }, dispatchers)
    }

    override fun fetchLibraryItems(isSwipeRefresh: Boolean) {
        // A swipe only syncs, since the sync rereads the store at its end; any other refresh
        // rereads the store without the network.
        if (isSwipeRefresh) syncLibrary() else runTask({ loadLocally() }, { showLoaded() }, { showError(it) }, dispatchers)
    }

    private suspend fun loadLocally() {
        var loaded: List<LibraryIssueItem> = emptyList()
        // Keeps the last list the flow emits; collect returns only once the flow completes.
        libraryIssueRepository.fetchIssues(false).collect { loaded = it }
        issues = loaded
        // the bookmarks' selection is their own flag: a reload keeps it on the new instances
        val selected = bookmarks.filter { it.isSelected }.map { it.key }.toSet()
        // Example: a bookmark keyed (12, 5, null) that was selected before the reload is selected
        // again on its fresh copy, and keys that are gone are dropped.
        bookmarks = libraryBookmarksInteractor.getBookmarksLocally().onEach { it.isSelected = it.key in selected }
    }

    /**
     * Identifies a bookmark across reloads by issue, story and pdf page; bookmarks with the same
     * triple share their selection.
     */
    private val Bookmark.key get() = Triple(issueId, storyId, pdfIndex)

    /**
     * Pages through the backend's library (a full page asks for the next one), drops revoked and
     * hidden issues, syncs bookmarks, then shows the local store again. Signed out there is no
     * library to sync.
     */
    private fun syncLibrary() {
        // Signed out, the local lists are simply shown again with no sync status.
        if (!userManagerRepository.isUserLogged()) return showLoaded()
        if (!connectivityRepository.isConnected()) {
            // Offline, the busy error state is shown and the lists stay as they were.
            view.render(LibraryStatus.ErrorStatus(LibraryAction.Busy))
            return
        }
        view.render(LibraryStatus.SyncStatus(LibrarySyncStatus.SYNCING))
        runTask({
            var page = 1
            // Pages start at 1 and continue while the call returns true; if true means a full
            // page, 250 issues take pages 1, 2 and 3.
            while (libraryIssuesSync.syncLibraryIssues(page, null, PAGE_SIZE, null)) page++
            val revoked = libraryIssueRepository.updateRevokedIssues()
            val hidden = libraryIssueRepository.updateHiddenIssues()
            libraryBookmarksInteractor.syncBookmarks()
            loadLocally()
            // Counts publications, not issues: three revoked issues from two publications give 2.
            revoked.map { it.publicationId }.distinct().size to hidden.map { it.publicationId }.distinct().size
        }, { (revoked, hidden) ->
            view.render(LibraryStatus.SyncStatus(LibrarySyncStatus.SYNCED))
            showLoaded()
            // Each notice appears only when at least one publication was affected.
            if (revoked > 0) view.notifyIssuesRevoked(revoked)
            if (hidden > 0) view.notifyIssuesHidden(hidden)
        }, {
            // A failed sync still shows the lists already in memory.
            view.render(LibraryStatus.SyncStatus(LibrarySyncStatus.ERROR))
            showLoaded()
        }, dispatchers)
    }

    private fun showLoaded() {
        view.render(LibraryStatus.Loaded)
        updateEmptyViews()
        // A reload can drop selected rows, so the bulk bar is recomputed.
        if (isBulkMode) updateBulkMode()
    }

    private fun showError(error: Throwable) {
        // An IOException maps to busy, any other failure to idle.
        view.render(LibraryStatus.ErrorStatus(if (error is IOException) LibraryAction.Busy else LibraryAction.Idle))
    }

    private fun updateEmptyViews() {
        // Each empty view is told whether a search is active, so a search with no hits can look
        // different from an empty library.
        val searching = searchQuery.isNotEmpty()
        if (dataSet.isEmpty()) view.showEmptyLibrary(searching) else view.hideEmptyLibrary()
        if (downloadedDataSet.isEmpty()) view.showEmptyDownloads(searching) else view.hideEmptyDownloads()
        if (archivedDataSet.isEmpty()) view.showEmptyArchived(searching) else view.hideEmptyArchived()
        if (bookmarksDataSet.isEmpty()) view.showEmptyBookmarks(searching) else view.hideEmptyBookmarks()
    }

    /**
     * Both tests must pass: the publication filter when set, and the query found in any non-null
     * text; "week" matches "Weekly News".
     */
    private fun matches(publicationId: Int, vararg texts: String?) =
        (this.publicationId == null || this.publicationId == publicationId) &&
            (searchQuery.isEmpty() || texts.any { it?.contains(searchQuery, ignoreCase = true) == true })

    /**
     * The issues tab holds non-archived issues, the downloaded tab holds every downloaded issue
     * including archived ones, and the archived tab holds only archived issues.
     */
    private fun issuesOf(tab: LibraryTabId): List<LibraryIssueItem> = issues
        .filter { matches(it.publicationId, it.publicationName, it.name) }
        .filter {
            when (tab) {
                LibraryTabId.DOWNLOADED -> it.isDownloaded
                LibraryTabId.ARCHIVED -> it.isArchived
                else -> !it.isArchived
            }
        }
        .let { list ->
            when (sortingSelected) {
                // Date-added sort puts the newest additions first; every other sort, alphabetical
                // included, orders by publish date, which also sets the cover order inside group
                // rows.
                SortType.DateAddedSortType -> list.sortedByDescending { it.addedAt }
                else -> list.sortedByDescending { it.publishDate }
            }
        }

    private fun issueEntries(tab: LibraryTabId): List<LibraryEntry> {
        val tabIssues = issuesOf(tab)
        // Grouping applies only across publications; inside one publication the single rows stay.
        if (sortingSelected == SortType.AlphabeticalSortType && publicationId == null) {
            // One row per publication, with covers in tab order, sorted by lowercase name.
            return tabIssues.groupBy { it.publicationId }.values
                .map { PublicationIssuesItem(it.first().publicationId, it.first().publicationName, it.map { issue -> issue.coverImage }) }
                .sortedBy { it.publicationName.lowercase() }
        }
        // isSelected is read from selectedIssues, so the set is the only record of issue
        // selection.
        return tabIssues.map { SingleIssueItem(it, (it.publicationId to it.issueId) in selectedIssues) }
    }

    /**
     * Recomputed on every read; nothing is cached.
     */
    override val dataSet: List<LibraryEntry> get() = issueEntries(LibraryTabId.ISSUES)

    override val downloadedDataSet: List<LibraryEntry> get() = issueEntries(LibraryTabId.DOWNLOADED)

    override val archivedDataSet: List<LibraryEntry> get() = issueEntries(LibraryTabId.ARCHIVED)

    override val bookmarksDataSet: List<BookmarkableItem>
        get() {
            // The sort type never changes bookmark order: the newest created come first.
            val shown = bookmarks
                .filter { matches(it.publicationId, it.publicationName, it.name, it.storyTitle) }
                .sortedByDescending { it.createdAt }
            if (sortingSelected == SortType.AlphabeticalSortType && publicationId == null) {
                // Missing cover images become empty strings, so the cover list keeps one entry per
                // bookmark.
                return shown.groupBy { it.publicationId }.values
                    .map { PublicationBookmarksItem(it.first().publicationId, it.first().publicationName, it.map { b -> b.coverImage.orEmpty() }) }
                    .sortedBy { it.publicationName.lowercase() }
            }
            // Each wrapper shares the Bookmark instance, so selecting a row changes the stored
            // bookmark directly.
            return shown.map { SingleBookmarkItem(it) }
        }

    /**
     * Any other tab id falls back to the issues list.
     */
    private fun currentEntries(): List<LibraryEntry> = when (libraryTabId) {
        LibraryTabId.DOWNLOADED -> downloadedDataSet
        LibraryTabId.ARCHIVED -> archivedDataSet
        LibraryTabId.BOOKMARKS -> bookmarksDataSet
        else -> dataSet
    }

    /**
     * Group rows are skipped, so under alphabetical sort nothing counts as selected.
     */
    private fun selectedIssueItems(): List<LibraryIssueItem> =
        currentEntries().filterIsInstance<SingleIssueItem>().filter { it.isSelected }.map { it.issue }

    private fun selectedBookmarks(): List<Bookmark> = bookmarks.filter { it.isSelected }

    override fun onLibraryItemClicked(libraryItem: LibraryItem) {
        if (isBulkMode) {
            // In bulk mode a tap only toggles selection and opens nothing; a bookmark's in-memory
            // copy with the same key is flipped when there is one, so selectedBookmarks sees it.
            when (libraryItem) {
                is LibraryIssueItem -> (libraryItem.publicationId to libraryItem.issueId).let {
                    // remove returns false when the pair is absent, and then it is added, so one
                    // call toggles.
                    if (!selectedIssues.remove(it)) selectedIssues.add(it)
                }
                is Bookmark -> (bookmarks.firstOrNull { it.key == libraryItem.key } ?: libraryItem).let { it.isSelected = !it.isSelected }
            }
            refreshViewAfterSelect()
            return
        }
        when (libraryItem) {
            is LibraryIssueItem -> openIssueItem(libraryItem)
            is Bookmark -> if (libraryItem.isPdf) {
                // A pdf bookmark without a page opens page 0.
                openPdfIssuePage(libraryItem.publicationId, libraryItem.issueId, libraryItem.pdfIndex ?: 0)
            } else {
                // A story bookmark without a story id passes 0.
                runTask({ issueManager.openStoryById(libraryItem.issueId, libraryItem.storyId ?: 0) }, coroutineDispatchers = dispatchers)
            }
        }
    }

    /**
     * An expired checkout offers renewal; a checkout needs the connection; a downloaded issue opens
     * at once, otherwise it is downloaded first when the user's settings allow it.
     */
    override fun openIssueItem(libraryIssueItem: LibraryIssueItem) {
        // Order matters: an expired checkout wins over the offline check, which wins over opening
        // a downloaded issue.
        when {
            libraryIssueItem.isAnExpiredCheckout ->
                view.showCheckoutExpiredMessage(libraryIssueItem.publicationId, libraryIssueItem.issueId)
            libraryIssueItem.isCheckout && !connectivityRepository.isConnected() -> view.showUserOfflineForReadingACheckoutError()
            libraryIssueItem.isDownloaded ->
                runTask({ issueManager.openReader(libraryIssueItem.issueId) }, coroutineDispatchers = dispatchers)
            else -> downloadIssueItem(libraryIssueItem)
        }
    }

    override fun onPublicationItemClicked(title: String, id: Int) {
        // Started by class name with the title, the id and the current tab; the tab id is cast to
        // Parcelable for the extra.
        context.startActivity(Intent().setClassName(context, PUBLICATION_LIBRARY_ACTIVITY)
            .putExtra("EXTRA_PUBLICATION_TITLE", title)
            .putExtra("EXTRA_PUBLICATION_ID", id)
            .putExtra("LIBRARY_TAB_ID_EXTRA", libraryTabId as android.os.Parcelable))
    }

    /**
     * Pair it with unregisterDownloadListener.
     */
    override fun registerDownloadListener() = issueManager.registerDownloaderListener(this)

    override fun unregisterDownloadListener() = issueManager.unregisterDownloaderListener(this)

    override fun onDownloadProgress(issueId: Int, progress: Int) {
        // While in progress the item counts as not downloaded, so it stays out of the downloaded
        // tab until it completes.
        updateIssue(issueId) { it.downloadStatus = DownloadStatus.NotDownloaded; it.progress = progress }
    }

    override fun onDownloadCompleted(issueId: Int) {
        // Finished counts as downloaded, so the issue joins the downloaded tab without a reload.
        updateIssue(issueId) { it.downloadStatus = DownloadStatus.Finished }
        // Posted after the status update, and reads the name from whatever list is current when it
        // runs.
        mainHandler.post { issues.firstOrNull { it.issueId == issueId }?.let { view.showIssueDownloadComplete(it.name, it.publicationName) } }
    }

    override fun onDownloadError(issueId: Int, error: Exception) {
        updateIssue(issueId) { it.downloadStatus = DownloadStatus.Error }
    }

    /**
     * The SDK reports downloads from its own thread; the change is shown on the main thread.
     */
    private fun updateIssue(issueId: Int, change: (LibraryIssueItem) -> Unit) = mainHandler.post {
        // Every item with that id changes in place, then all tabs redraw.
        issues.filter { it.issueId == issueId }.forEach(change)
        view.render(LibraryStatus.DataChanged)
        updateEmptyViews()
    }

    /** A download that just finished counts as downloaded. */
    private val LibraryIssueItem.isDownloaded
        get() = downloadStatus == DownloadStatus.Downloaded || downloadStatus == DownloadStatus.Finished

    override fun downloadIssueItem(libraryIssueItem: LibraryIssueItem) {
        // Offline, a new IOException is reported as a network error and no download starts.
        if (!connectivityRepository.isConnected()) {
            view.showDownloadNetworkError(IOException("offline"), libraryIssueItem)
            return
        }
        // Blocked only when mobile data is disallowed and the active network is metered.
        if (!issueManager.allowMobileDataDownloads() && isOnMeteredNetwork()) {
            view.showForbiddenDownloadByUserPreferencesError(libraryIssueItem)
            return
        }
        downloadingIssue = libraryIssueItem
        // Marked as requested at once, before the download task runs.
        updateIssue(libraryIssueItem.issueId) { it.downloadStatus = DownloadStatus.RequestedByUser }
        // On success the store is reread, so the item's status then comes from the store.
        runTask({ issueManager.downloadIssue(libraryIssueItem.issueId); loadLocally() }, {
            downloadingIssue = null
            showLoaded()
        }, {
            downloadingIssue = null
            updateIssue(libraryIssueItem.issueId) { issue -> issue.downloadStatus = DownloadStatus.Error }
            // An IOException is shown as a network error, anything else as unexpected.
            if (it is IOException) view.showDownloadNetworkError(it, libraryIssueItem)
            else view.showDownloadUnexpectedError(it, libraryIssueItem)
        }, dispatchers)
    }

    private fun isOnMeteredNetwork() =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).isActiveNetworkMetered

    override fun onLoadingIssueCancelled(libraryIssueItem: LibraryIssueItem) {
        runTask({ issueManager.cancelDownload(libraryIssueItem.issueId); loadLocally() }, { showLoaded() }, coroutineDispatchers = dispatchers)
    }

    override fun onLoadingCancelled() {
        // Does nothing when no download is tracked.
        downloadingIssue?.let { onLoadingIssueCancelled(it) }
    }

    override fun updateIssueAsCancelled() = onLoadingCancelled()

    override fun uncheckout(libraryIssueItem: LibraryIssueItem) {
        // Order: the backend checkout first, then the local row, then the issue's files; a failure
        // at any step skips the rest and shows the error.
        runTask({
            entitlementApiRepository.removeCheckout(userManagerRepository.getUserId(), libraryIssueItem.issueId)
            libraryDao.removeLibraryIssue(libraryIssueItem.publicationId, libraryIssueItem.issueId)
            issueManager.deleteIssue(libraryIssueItem.issueId, true)
            loadLocally()
        }, { showLoaded(); view.informParent() }, { view.showUnexpectedError(it) }, dispatchers)
    }

    override fun deleteBookmarks(bookmarks: List<Bookmark>) {
        // The stored bookmarks are reread after deleting, before the lists are shown again.
        runTask({ libraryBookmarksInteractor.deleteAllBookmarks(bookmarks); loadLocally() }, {
            view.onDeletionDone()
            showLoaded()
        }, { view.showUnexpectedError(it) }, dispatchers)
    }

    override fun deleteIssues(issues: List<LibraryIssueItem>, deleteBookmarks: Boolean) {
        runTask({
            issueManager.deleteIssues(issues.map { it.issueId }, true)
            if (deleteBookmarks) {
                // Matched by issue id against the bookmarks in memory.
                libraryBookmarksInteractor.deleteAllBookmarks(bookmarks.filter { b -> issues.any { it.issueId == b.issueId } })
            }
            loadLocally()
        }, {
            view.onDeletionDone()
            showLoaded()
        }, { view.showUnexpectedError(it) }, dispatchers)
    }

    override fun deleteIssue(issue: LibraryIssueItem, deleteBookmarks: Boolean) = deleteIssues(listOf(issue), deleteBookmarks)

    override fun checkForIssueBookmarksWhenDeleteClicked(libraryIssueItem: LibraryIssueItem) {
        // Picks the dialog by whether any loaded bookmark belongs to the issue.
        if (bookmarks.any { it.issueId == libraryIssueItem.issueId }) {
            view.showDeleteIssueWithBookmarksDialog(libraryIssueItem)
        } else {
            view.showDeleteIssueDialog(libraryIssueItem)
        }
    }

    override fun renewSubscription(publicationId: Int, issueId: Int, libraryTab: String) {
        // CLEAR_TOP with SINGLE_TOP brings an existing home screen forward instead of stacking a
        // new one, carrying the issue to renew.
        context.startActivity(Intent().setClassName(context, HOME_ACTIVITY)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("publication_id", publicationId)
            .putExtra("ISSUE_ID", issueId)
            .putExtra("SOURCE_SCREEN", libraryTab))
    }

    override fun openIssueArticleById(publicationId: Int, issueId: Int, articleId: Int) {
        runTask({ issueManager.openArticle(issueId, articleId) }, coroutineDispatchers = dispatchers)
    }

    override fun openPdfIssuePage(publicationId: Int, issueId: Int, pageNumber: Int) {
        runTask({ issueManager.openPdfByPage(issueId, pageNumber) }, coroutineDispatchers = dispatchers)
    }

    override fun openIssueItemFromDeeplink(publicationId: Int, issueId: Int) {
        // A null item opens nothing and shows no error.
        runTask({ libraryIssueRepository.getIssueItem(issueId, publicationId) }, { item ->
            item?.let { openIssueItem(it) }
        }, { view.showUnexpectedError(it) }, dispatchers)
    }

    override fun goBackToShop() {
        context.startActivity(Intent().setClassName(context, HOME_ACTIVITY)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("TAB_MENU_ID_EXTRA", R.id.menu_shop))
    }

    override fun onPageChanged() {
        // Leaving a page ends bulk mode and clears its selection.
        if (isBulkMode) toggleBulkMode(false)
    }

    override fun onFilterActionSelected() = view.showFiltersDialog(sortingSelected)

    override fun refreshViewAfterSelect() {
        view.render(LibraryStatus.DataChanged)
        updateBulkMode()
    }

    private fun updateBulkMode() {
        val tab = libraryTabId
        val selected = if (tab == LibraryTabId.BOOKMARKS) selectedBookmarks().size else selectedIssueItems().size
        val any = selected > 0
        // Example: issues selected in the issues tab give true, true, false, true.
        view.updateBulkModeView(tab, any, any && tab != LibraryTabId.ARCHIVED, any && tab != LibraryTabId.ISSUES,
            any && tab != LibraryTabId.DOWNLOADED && tab != LibraryTabId.BOOKMARKS)
    }

    override fun getDeletionMessage(selectedTabType: LibraryTabId, bulkCount: Int, issueName: String?, publicationName: String?): String =
        if (bulkCount == 1 && issueName != null) {
            resourcesRepository.getString(R.string.my_library_issue_deleted, listOfNotNull(publicationName, issueName).joinToString(", "))
        } else {
            resourcesRepository.getString(R.string.my_library_bulk_items_deleted, bulkCount)
        }

    override fun getBulkModeTitle(): String {
        val count = if (libraryTabId == LibraryTabId.BOOKMARKS) selectedBookmarks().size else selectedIssueItems().size
        return resourcesRepository.getString(R.string.my_library_bulk_title, count)
    }

    override fun toggleSelectAll(selectAll: Boolean) {
        if (libraryTabId == LibraryTabId.BOOKMARKS) {
            // Group rows have no bookmark and are skipped.
            bookmarksDataSet.forEach { it.bookmarkItem?.isSelected = selectAll }
        } else {
            // Only the rows of the current tab, after filtering and search, are added or removed;
            // selections made in other tabs stay.
            val entries = currentEntries().filterIsInstance<SingleIssueItem>().map { it.issue.publicationId to it.issue.issueId }
            if (selectAll) selectedIssues.addAll(entries) else selectedIssues.removeAll(entries)
        }
    }

    override fun bulkDeleteItems() {
        if (libraryTabId == LibraryTabId.BOOKMARKS) {
            // Nothing happens when no bookmark is selected.
            if (selectedBookmarks().isNotEmpty()) view.showDeletionBookmarksDialog()
            return
        }
        val selected = selectedIssueItems()
        when {
            selected.isEmpty() -> Unit
            // Any bookmark on a selected issue picks the dialog variant that mentions bookmarks.
            selected.any { issue -> bookmarks.any { it.issueId == issue.issueId } } -> view.showBulkDeleteWithBookmarksDialog(selected)
            else -> view.showBulkDeleteDialog(selected)
        }
    }

    override fun bulkDownloadIssues() {
        // Issues already downloaded are skipped, and the start notice counts only the rest.
        val toDownload = selectedIssueItems().filter { !it.isDownloaded }
        if (toDownload.isEmpty()) return
        view.showBulkDownloadStart(toDownload.size)
        // Each goes through downloadIssueItem, so each one may be refused separately for the
        // network or the user's settings.
        toDownload.forEach { downloadIssueItem(it) }
    }

    override fun changeArchivedStateIssueItems(issueItems: List<LibraryIssueItem>, archived: Boolean) {
        runTask({
            archiveInteractor.changeArchivedState(issueItems, archived)
            loadLocally()
        }, {
            showLoaded()
            view.showBulkArchiveSuccess(archived, issueItems)
        }, { view.showUnexpectedError(it) }, dispatchers)
    }

    /**
     * Archives or restores the selected issues of the current tab.
     */
    override fun bulkArchivingIssues(isArchived: Boolean) = changeArchivedStateIssueItems(selectedIssueItems(), isArchived)

    override fun toggleBulkMode(isBulkModeEnabled: Boolean, isSelectAll: Boolean) {
        // Bulk mode cannot start under alphabetical sort, where rows are groups.
        if (isBulkModeEnabled && sortingSelected == SortType.AlphabeticalSortType) return
        val wasBulkMode = isBulkMode
        isBulkMode = isBulkModeEnabled
        if (isBulkModeEnabled) {
            if (isSelectAll) toggleSelectAll(true)
            // Edit mode is enabled only when entering bulk mode, not on repeat calls.
            if (!wasBulkMode) view.enableEditMode()
            view.toggleSwipeToRefresh(false)
            refreshViewAfterSelect()
        } else if (wasBulkMode) {
            selectedIssues.clear()
            bookmarks.forEach { it.isSelected = false }
            view.disableEditMode()
            view.toggleSwipeToRefresh(true)
            view.render(LibraryStatus.DataChanged)
        }
    }

    override fun toggleSearchAction(isVisible: Boolean) {
        // Hiding the search clears a non-empty query, which redraws through its setter.
        if (!isVisible && searchQuery.isNotEmpty()) searchQuery = ""
    }

    private companion object {
        /**
         * Issues asked of the backend per sync call.
         */
        const val PAGE_SIZE = 100
        /**
         * The activities are started by class name string.
         */
        const val HOME_ACTIVITY = "com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity"
        const val PUBLICATION_LIBRARY_ACTIVITY =
            "com.calnovo.baseapplication.common.presentation.library.view.activity.PublicationLibraryItemsActivity"
    }
}
