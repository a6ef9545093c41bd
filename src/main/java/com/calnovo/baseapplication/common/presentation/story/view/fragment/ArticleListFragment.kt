/*
 * Shows Explore as one scrolling list fed by the injected presenter, which pages articles in and
 * returns the whole accumulated list each time. newInstance stores whether latest news is
 * included, and initializeInjector passes that flag to the module, so the arguments must be set
 * before onViewCreated. Scrolling near the end asks for the next page, and a swipe first resets
 * the page to 1. The adapter shows ghost rows until the first result or error arrives. Errors
 * either fill an empty list with an error view or show a snackbar.
 */
package com.calnovo.baseapplication.common.presentation.story.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.view.BaseFragment
import app.core.base.common.presentation.story.model.StoryEntity
import app.shared.base.common.presentation.issue.view.adapter.EndlessRecyclerOnScrollListener
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ExploreComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ExploreModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.FragmentModule
import com.calnovo.baseapplication.common.presentation.story.presenter.ExplorePresenter
import com.calnovo.baseapplication.common.presentation.story.view.ArticleListView
import com.calnovo.baseapplication.common.presentation.story.view.adapter.StoryRecyclerAdapter
import javax.inject.Inject

/**
 * Explore: the featured articles (after the latest news when asked), page by page; a tap opens
 * the article.
 */
class ArticleListFragment : BaseFragment(), ArticleListView, StoryRecyclerAdapter.OnClickIssueItemListener {

    companion object {
        private const val ARGS_INCLUDE_LATEST_NEWS = "ARGS_INCLUDE_LATEST_NEWS"

        @JvmStatic
        fun newInstance(includeLatestNews: Boolean) = ArticleListFragment().apply {
            arguments = Bundle().apply { putBoolean(ARGS_INCLUDE_LATEST_NEWS, includeLatestNews) }
        }
    }

    @Inject
    lateinit var explorePresenter: ExplorePresenter

    override val presenter get() = explorePresenter

    private lateinit var adapter: StoryRecyclerAdapter

    override fun initializeInjector() {
        ExploreComponent.builder()
            .applicationComponent(applicationComponent())
            .fragmentModule(FragmentModule(this))
            .exploreModule(ExploreModule(this, arguments?.getBoolean(ARGS_INCLUDE_LATEST_NEWS) ?: false))
            .build()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_article_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection comes first, because the listeners and the first load below use the presenter.
        initializeInjector()
        adapter = StoryRecyclerAdapter(requireContext(), emptyList(), this)
        val layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = layoutManager
            it.adapter = adapter
            it.addOnScrollListener(object : EndlessRecyclerOnScrollListener(layoutManager) {
                // The listener's own page count is ignored. The presenter tracks the next page
                // itself and does nothing after a short last page.
                override fun onLoadMore(page: Int, totalItemsCount: Int) = presenter.getExploreContent()
            })
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            // Resetting to 1 makes the presenter clear its list and end flag and fetch the news
            // again.
            presenter.nextPageNum = 1
            presenter.getExploreContent()
        }
        // Ghost rows stay until the first result or error turns them off.
        adapter.setShimmering(true)
        presenter.getExploreContent()
    }

    override fun onResume() {
        super.onResume()
        presenter.trackScreen()
    }

    override fun onDestroyView() {
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onClickIssueItem(story: StoryEntity, position: Int) {
        // A missing reading time is sent as an empty string.
        presenter.trackClickOnArticle(story, position, story.section, story.readingTime?.toString().orEmpty())
        presenter.clickOnStoryItem(story)
    }

    override fun showArticles(articles: List<StoryEntity>) {
        adapter.setShimmering(false)
        // The articles are copied, so the adapter does not share the presenter's list, which later
        // pages keep appending to.
        adapter.dataSet = ArrayList(articles)
    }

    override fun showLoading() = adapter.setLoading(true)

    override fun hideLoading() {
        adapter.setLoading(false)
        // A late result may come after the view is gone, so the spinner is reached through
        // nullable calls.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
    }

    override fun onNetworkError() {
        adapter.setShimmering(false)
        // With nothing shown, the error view's retry asks for the same page again, because
        // nextPageNum only advances on success. Otherwise a snackbar leaves the shown articles in
        // place.
        if (adapter.dataSet.isEmpty()) showNetworkErrorView(view?.findViewById(R.id.viewstub_error_view)) { presenter.getExploreContent() }
        else showSnackbar(getString(R.string.network_error))
    }

    override fun onUnexpectedError() {
        adapter.setShimmering(false)
        if (adapter.dataSet.isEmpty()) showUnexpectedErrorView(view?.findViewById(R.id.viewstub_error_view)) { presenter.getExploreContent() }
        else showSnackbar(getString(R.string.unexpected_error))
    }
}
