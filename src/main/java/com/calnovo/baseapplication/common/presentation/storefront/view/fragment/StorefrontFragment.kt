/*
 * Builds the shop tab as a vertical stack of rows that the injected presenter pushes through the
 * view callbacks, and rebuilds the whole stack on each load. Injection runs in onViewCreated
 * before the presenter is first used. After that, a swipe or a call to refresh() asks the
 * presenter to load again. Banner lists become horizontal image lists, and other item lists become
 * titled rows whose item taps and view-all taps go back to the presenter. Whether any row already
 * exists decides whether a failure shows a snackbar over the content or a full error view with a
 * retry.
 */
package com.calnovo.baseapplication.common.presentation.storefront.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.view.BaseFragment
import app.core.base.common.domain.model.ArticleListEntity
import app.core.base.common.domain.model.BannerListEntity
import app.modules.base.core.presentation.issue.model.IssueView
import app.toc.model.IssuePublicationEntity
import app.toc.model.ItemListEntity
import app.toc.model.RecommendationListEntity
import app.toc.model.RecyclerEntity
import app.toc.model.StoryEntity
import com.app.baseapplication.common.presentation.storefront.view.StorefrontPageView
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.view.adapter.IssueRecyclerAdapter
import com.calnovo.baseapplication.common.presentation.di.dagger.component.StorefrontComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.FragmentModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StorefrontModule
import com.calnovo.baseapplication.common.presentation.issue.view.custom.SubscriptionModesDialogFragment
import com.calnovo.baseapplication.common.presentation.storefront.view.adapter.BannerAdapter
import com.calnovo.baseapplication.common.presentation.storefront.view.custom.BaseTitledRecyclerView
import com.calnovo.baseapplication.common.presentation.storefront.view.custom.TitledCalnovoRecyclerView
import storefront.presenter.StorefrontPresenter
import javax.inject.Inject

/**
 * The Shop tab: the storefront's rows of banners, issues, articles, publications and
 * recommendations.
 */
class StorefrontFragment : BaseFragment(), StorefrontPageView {

    @Inject
    lateinit var storefrontPresenter: StorefrontPresenter

    /**
     * This hands the injected instance to BaseFragment. It is only valid after initializeInjector
     * has run, because the lateinit field throws until then.
     */
    override val presenter get() = storefrontPresenter

    /**
     * The screen name sent with issue and recommendation taps, taken from resources on each read.
     */
    override val sourceScreen: String get() = getString(R.string.an_value_open_issue_profile_source_screen_storefront)

    override fun initializeInjector() {
        StorefrontComponent.builder()
            .applicationComponent(applicationComponent())
            .fragmentModule(FragmentModule(this))
            .storefrontModule(StorefrontModule(this))
            .build()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_storefront, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must come before any presenter use below, because the presenter field is set only
        // by inject.
        initializeInjector()
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            .setOnRefreshListener { presenter.onSwipedToRefresh() }
        presenter.loadStorefront()
    }

    override fun onDestroyView() {
        // The presenter is told first, while the view still exists, and super runs afterwards.
        presenter.onDestroy()
        super.onDestroyView()
    }

    fun refresh() {
        // Nothing is loaded without a view: before onViewCreated or after onDestroyView, the rows
        // would have no layout to go into and requireView would throw.
        if (view != null) presenter.loadStorefront()
    }

    /**
     * A deep link naming only a publication opens its subscription options.
     */
    fun onSubscriptionDeeplinkOpened(publicationId: Int) {
        SubscriptionModesDialogFragment.newInstance(publicationId = publicationId)
            .show(parentFragmentManager, SubscriptionModesDialogFragment.TAG)
    }

    override fun showGhostMode() {
        requireView().findViewById<View>(R.id.progress_bar).visibility = View.VISIBLE
    }

    /**
     * Any loading, cancelable or not, shows the same progress bar.
     */
    override fun showLoading(cancelable: Boolean) = showGhostMode()

    override fun hideLoading() {
        // This can arrive after the view is gone, so it returns quietly instead of calling
        // requireView. It also stops the swipe spinner.
        val root = view ?: return
        root.findViewById<View>(R.id.progress_bar).visibility = View.GONE
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
    }

    override fun loadStorefrontLists(storefrontLists: List<RecyclerEntity>) {
        val container = requireView().findViewById<LinearLayout>(R.id.storefront_container)
        // Each load starts from an empty container, so a refresh does not add a second copy of
        // every row. Entities that are neither banner lists nor item lists add nothing.
        container.removeAllViews()
        storefrontLists.forEach { entity ->
            when (entity) {
                is BannerListEntity -> container.addView(RecyclerView(requireContext()).apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = BannerAdapter(entity.banners) { presenter.onClickBannerItem(it) }
                })
                is ItemListEntity -> container.addView(TitledCalnovoRecyclerView(requireContext()).apply {
                    title = entity.name
                    // The dataset is given the view type id from viewTypeId, which the row later
                    // hands to the view-all listener.
                    updateDataset(entity, viewTypeId(entity))
                    setOnItemClickListener(itemClickListener(entity))
                    setOnViewAllClickedListener(viewAllClickedListener)
                })
            }
        }
    }

    // 0 issues, 1 articles, 3 publications, 4 recommendations: the ids "view all" is told
    private fun viewTypeId(entity: ItemListEntity) = when {
        // Subtype checks come first, so an article or recommendation list keeps its id whatever
        // its type string says. Only a plain item list reaches the string test, which ignores
        // case: a type of "Publication" gives 3, and any other type gives 0.
        entity is ArticleListEntity -> 1
        entity is RecommendationListEntity -> 4
        "publication".equals(entity.type, true) -> 3
        else -> 0
    }

    /**
     * One listener is shared by every row. The row supplies the code, title, type and view type
     * id, and they go to the presenter unchanged.
     */
    private val viewAllClickedListener = object : BaseTitledRecyclerView.ViewAllClickedListener {
        override fun onViewAllClicked(code: String, title: String, type: String, viewTypeId: Int) =
            presenter.onViewAllClicked(code, title, type, viewTypeId)
    }

    /**
     * A new listener is built per row so that a tap knows which list it came from.
     */
    private fun itemClickListener(list: ItemListEntity) = object : IssueRecyclerAdapter.OnClickItemListener {
        override fun onClickRecyclerItem(
            view: View, issue: IssuePublicationEntity, listCode: String, position: Int, type: String, name: String
        ) {
            // The order matters. Stories go to the story handler first, and anything else that is
            // not an IssueView is ignored. An issue in a recommendation row goes to the
            // recommendation handler, and any other issue goes to the issue handler, both with its
            // publication id and this screen's source name.
            when {
                issue is StoryEntity -> presenter.onClickStoryItem(issue)
                issue !is IssueView -> Unit
                list is RecommendationListEntity ->
                    presenter.onClickRecommendationItem(issue.publicationId, issue, sourceScreen)
                else -> presenter.onClickIssueItem(issue.publicationId, issue, sourceScreen)
            }
        }
    }

    override fun onNetworkError() {
        // With rows already shown, a snackbar leaves them in place. With none, the error view
        // fills the screen and its retry asks the presenter again.
        if (isListShown()) showSnackbar(getString(R.string.network_error))
        else showNetworkErrorView(requireView().findViewById(R.id.viewstub_error_view)) { presenter.onClickRetryButton() }
    }

    override fun onUnexpectedError() {
        if (isListShown()) showSnackbar(getString(R.string.unexpected_error))
        else showUnexpectedErrorView(requireView().findViewById(R.id.viewstub_error_view)) { presenter.onClickRetryButton() }
    }

    /**
     * Story errors leave the rows alone, and the snackbar's retry repeats the same story tap.
     */
    override fun onGetStoryNetworkError(storyEntity: StoryEntity) =
        showSnackbar(getString(R.string.network_error), getString(R.string.retry), { presenter.onClickStoryItem(storyEntity) })

    override fun onGetStoryUnexpectedError(storyEntity: StoryEntity) =
        showSnackbar(getString(R.string.unexpected_error), getString(R.string.retry), { presenter.onClickStoryItem(storyEntity) })

    /**
     * This is true once loadStorefrontLists has added at least one row, and it decides between a
     * snackbar and a full error view.
     */
    private fun isListShown() = requireView().findViewById<LinearLayout>(R.id.storefront_container).childCount > 0
}
