/*
 * Drives a paged grid: getNextPageIssueList asks the overridable loadPage for the next page,
 * appends it to dataSet and tells the view to show or extend the list, while refresh empties the
 * list and starts again. Subclasses replace only loadPage. The default loadPage, or
 * loadFollowedPage when the identifier is FOLLOWED_PUBLICATIONS, reads the identifier, sortBy,
 * userId and campaignCode on each load, so set them before the first page or call refresh
 * afterwards.
 */
package app.core.base.common.presentation.issue.presenter

import android.view.View
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import app.modules.base.core.presentation.issue.model.IssueView
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.navigation.AppNavigator
import app.network.NetworkErrorChecker
import app.shared.base.common.presentation.issue.view.EmptyViewContents
import app.shared.base.common.presentation.issue.view.IssueListView
import com.app.core.navigation.extras.IssueDetailExtras
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.model.mapping.NewsstandsConverter

/**
 * A paged grid of issues: by default the issues of a backend list (its code is the list
 * identifier), sorted and for a user when asked; the other grids change where a page comes from.
 */
open class IssueListPresenter(
    protected val view: IssueListView,
    private val navigator: AppNavigator,
    protected val newsstandsApiRepository: NewsstandsApiRepository,
    private val libraryDao: LibraryDao,
    protected val converter: NewsstandsConverter,
    private val coroutineDispatchers: CoroutineDispatchers
) : BasePresenter(), app.drawable.ui.mvp.presenter.BasePresenter {

    /**
     * Passed unchanged to getCompactList; userId also gates the followed-publications list.
     */
    var sortBy: String? = null
    var userId: Long? = null
    var campaignCode: String? = null

    private var listIdentifier = ""
    private var dataSet = ArrayList<IssueView>()
    private var nextPageNum = 1
    /**
     * Turns false once a page comes back with fewer than PAGE_SIZE items; only refresh sets it
     * back.
     */
    private var hasMorePages = true

    fun getPublicationListIdentifier() = listIdentifier

    fun setPublicationListIdentifier(identifier: String) {
        listIdentifier = identifier
    }

    /**
     * Same value as getPublicationListIdentifier; JvmName gives this getter another JVM name so
     * the two do not clash.
     */
    @get:JvmName("publicationListIdentifier")
    val publicationListIdentifier: String get() = listIdentifier

    /**
     * Returns the live list that later pages append to. setDataList swaps in a copy, so a list
     * taken before that call no longer follows the presenter.
     */
    fun getDataSet(): List<IssueView> = dataSet

    fun setDataList(issues: List<IssueView>) {
        dataSet = ArrayList(issues)
    }

    fun getNextPageNum() = nextPageNum

    fun setNextPageNum(page: Int) {
        nextPageNum = page
    }

    open fun registerService() {}

    open fun unregisterService() {}

    fun getNextPageIssueList() {
        if (!hasMorePages) return
        if (nextPageNum == 1) view.showRefreshLoading() else view.showPaginationLoading()
        // Example: with 20 issues loaded and a full page of 20 more, added is 20, the list grows
        // to 40, nextPageNum moves from 2 to 3 and the view gets addData from position 20; the
        // first page goes to showData instead.
        runTask(
            { loadPage(nextPageNum, PAGE_SIZE) },
            onSuccess = { page ->
                view.hideLoading()
                val added = dataSet.size
                dataSet.addAll(page)
                hasMorePages = page.size == PAGE_SIZE
                nextPageNum++
                if (added == 0) view.showData(dataSet) else view.addData(dataSet, added)
            },
            onError = {
                view.hideLoading()
                if (NetworkErrorChecker.isNetworkError(it)) view.onNetworkError() else view.onUnexpectedError()
            },
            coroutineDispatchers = coroutineDispatchers
        )
    }

    /**
     * Resets to page 1, so the reload shows the refresh loader and ends in showData.
     */
    fun refresh() {
        onDestroy()
        dataSet.clear()
        nextPageNum = 1
        hasMorePages = true
        getNextPageIssueList()
    }

    fun navigateToIssueDetail(view: View, issueView: IssueView, sourceScreen: String) =
        navigator.navigateToIssueDetail(
            issueView.publicationId,
            IssueDetailExtras(
                "EXTRA_ISSUE_VIEW" to issueView,
                "EXTRA_AN_EVENT_OPEN_ISSUE_SOURCE_SCREEN_VALUE" to sourceScreen
            )
        )

    open fun getEmptyViewContents() = EmptyViewContents(
        R.string.issue_list_empty, null, R.string.retry, R.drawable.empty_state_filter_list
    ) { refresh() }

    /**
     * Throws IllegalStateException when no newsstand is chosen; inside runTask this reaches
     * onError.
     */
    protected suspend fun cydenexId() =
        (libraryDao.getCurrentCydenex() ?: throw IllegalStateException("No newsstand chosen")).id

    protected open suspend fun loadPage(page: Int, pageSize: Int): List<IssueView> =
        if (listIdentifier == FOLLOWED_PUBLICATIONS) loadFollowedPage(page, pageSize)
        else converter.transformCompactIssueList(
            newsstandsApiRepository.getCompactList(cydenexId(), listIdentifier, page, pageSize, campaignCode, sortBy, userId).items
        )

    /**
     * The user's followed publications (resource type 1), each by its latest regular issue; none without a user.
     */
    private suspend fun loadFollowedPage(page: Int, pageSize: Int): List<IssueView> {
        // Without a user, the page is empty and paging stops.
        val followed = newsstandsApiRepository.getFollowedItemsV3(userId ?: return emptyList(), 1, page, pageSize).first
        val cydenexId = cydenexId()
        // Makes one request per followed publication, each for the first issue of type 1, so a
        // page costs one call for the followed list plus one per item.
        return converter.transformPublicationIssueList(followed.flatMap {
            newsstandsApiRepository.getPublicationIssues(cydenexId, it.resourceId.toString(), 1, 1, 1)
        })
    }

    companion object {
        const val PAGE_SIZE = 20
        const val FOLLOWED_PUBLICATIONS = "followed_publications"
    }
}
