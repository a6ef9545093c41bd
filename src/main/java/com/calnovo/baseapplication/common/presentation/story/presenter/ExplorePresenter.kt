/*
 * Loads Explore page by page for its view and keeps every page so far in one list, which it hands
 * back whole after each success. The view calls getExploreContent for the first page, again when
 * scrolling for more, and after setting nextPageNum to 1 to refresh. Page 1 resets the end flag
 * and replaces the stored list, while later pages append to it. Story taps open through the issue
 * manager, and the tracking methods send analytics events whose names come from resources.
 */
package com.calnovo.baseapplication.common.presentation.story.presenter

import app.analytics.AnalyticsEventTracker
import app.core.base.common.presentation.story.model.StoryEntity
import app.domain.repository.sharing.SharingOrigin
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import app.magazines.base.common.domain.repository.remote.ArticlesRepository
import app.network.NetworkErrorChecker
import app.reader.IssueManager
import app.resources.ResourcesRepository
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.model.mapping.NewsstandsConverter
import com.calnovo.baseapplication.common.presentation.story.view.ArticleListView
import com.calnovo.baseapplication.common.presentation.story.view.StoryPresenter

/**
 * Explore: pages of featured articles, after the latest news when the tab includes them; an
 * article of an issue opens in the reader's preview, a news story at its address.
 */
class ExplorePresenter(
    private val view: ArticleListView,
    private val featuredArticlesRepository: ArticlesRepository,
    private val latestNewsRepository: ArticlesRepository?,
    private val accessToken: () -> String,
    private val cydenexId: suspend () -> Int,
    private val converter: NewsstandsConverter,
    private val issueManager: IssueManager,
    private val resourcesRepository: ResourcesRepository,
    private val coroutineDispatchers: CoroutineDispatchers
) : BasePresenter(), StoryPresenter {

    override var nextPageNum: Int = 1
    private val articles = ArrayList<StoryEntity>()
    private var hasMorePages = true

    override fun getExploreContent() {
        // The page is captured before the task starts, so the callbacks use the page that was
        // asked for even if nextPageNum changes meanwhile.
        val page = nextPageNum
        if (page == 1) hasMorePages = true
        // Once a short page has come back, further calls do nothing until a page-1 request.
        if (!hasMorePages) return
        view.showLoading()
        runTask({
            // Latest news is fetched only on page 1 and only when a news repository was given;
            // otherwise it contributes an empty list.
            val news = if (page == 1) latestNewsRepository?.getArticlesContent(accessToken(), 0, "", page, PAGE_SIZE).orEmpty() else emptyList()
            val featured = featuredArticlesRepository.getArticlesContent(accessToken(), cydenexId(), FEATURED_LIST, page, PAGE_SIZE)
            // A full page of featured articles means more may follow. With PAGE_SIZE 20, a page of
            // 20 items keeps paging and a page of 19 stops it. News items are not counted.
            hasMorePages = featured.size == PAGE_SIZE
            // News comes first, then the featured articles, and both are converted together.
            converter.transformFeaturedArticlesList(news + featured)
        }, onSuccess = {
            nextPageNum = page + 1
            if (page == 1) articles.clear()
            articles.addAll(it)
            view.hideLoading()
            view.showArticles(articles)
        }, onError = {
            view.hideLoading()
            if (NetworkErrorChecker.isNetworkError(it)) view.onNetworkError() else view.onUnexpectedError()
        }, coroutineDispatchers = coroutineDispatchers)
    }

    /**
     * Cancelling the loading is handled exactly like tearing the presenter down.
     */
    override fun onLoadingCancelled() = onDestroy()

    override fun clickOnStoryItem(story: StoryEntity) = runTask({
        val issue = story.relatedIssue
        // A story with both a related issue and an id opens in the reader. If either is missing,
        // it opens by its content address, title and category.
        if (issue != null && story.id != null) issueManager.openArticle(issue.issueId, story.id, SharingOrigin.EXPLORE)
        else issueManager.openExternalArticle(story.contentUrl, story.title, story.category)
    }, onError = { view.onUnexpectedError() }, coroutineDispatchers = coroutineDispatchers)

    override fun trackScreen() = AnalyticsEventTracker.trackScreenEvent(
        resourcesRepository.getString(R.string.an_explore), resourcesRepository.getString(R.string.an_explore), hashMapOf()
    )

    override fun trackClickOnArticle(story: StoryEntity, position: Int, articleSection: String, time: String) =
        AnalyticsEventTracker.trackEvent(resourcesRepository.getString(R.string.an_click_explore_article), hashMapOf(
            resourcesRepository.getString(R.string.an_param_article_id) to story.id?.toString(),
            resourcesRepository.getString(R.string.an_param_clicked_card_position) to position.toString()
        ))

    companion object {
        const val PAGE_SIZE = 20
        /** The backend list of featured articles. */
        const val FEATURED_LIST = "featured-stories"
    }
}
