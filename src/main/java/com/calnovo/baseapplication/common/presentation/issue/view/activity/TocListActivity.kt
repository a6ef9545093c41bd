/*
 * Shows the table of contents for one issue as a staggered grid of stories, with a
 * StoryNavigationPresenter injected by Dagger. onCreate reads the issue and publication ids from
 * the intent, sets up the toolbar, list and swipe refresh, requests the contents and records the
 * screen. The presenter reports back through showTocList and the loading and error callbacks. The
 * activity and adapter share one mutable list, so updates clear and refill it in place and then
 * notify the adapter. Both error callbacks clear the list and show the network error view, whose
 * retry runs loadTocList again.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.toc.model.IssueTocInformation
import app.toc.model.TocStoryEntity
import app.shared.base.common.presentation.di.dagger.component.TocListComponent
import app.shared.base.common.presentation.di.dagger.module.TocListModule
import app.drawable.presentation.ScreenPresenter
import app.purchase.view.StoryNavigationPresenter
import app.purchase.view.TocView
import app.purchase.view.adapter.TocStoryAdapter
import app.shared.core.ui.extensions.hideProgress
import app.shared.core.ui.extensions.initializeRecyclerView
import app.shared.core.ui.extensions.showProgress
import app.shared.core.ui.extensions.showRecyclerView
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity
import com.calnovo.baseapplication.common.presentation.issue.view.custom.ForbiddenDownloadDialog
import com.calnovo.common.presentation.view.ItemSpacingDecoration
import com.calnovo.common.presentation.view.CalnovoToolbar
import javax.inject.Inject

class TocListActivity : BaseActivity(), TocView, TocStoryAdapter.TocStoryListener {

    @Inject lateinit var presenter: StoryNavigationPresenter

    /**
     * Returns the injected field, so it is only usable after initializeInjector has run.
     */
    override fun getPresenter(): ScreenPresenter = presenter
    private lateinit var toolbar: CalnovoToolbar

    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned.
     */
    private val dataSet = mutableListOf<TocStoryEntity>()
    /**
     * Created on first access, which happens in setupRecyclerView.
     */
    private val adapter by lazy { TocStoryAdapter(this, dataSet, this) }

    /**
     * -1 marks a missing id; loadTocList checks issueId against it before requesting anything.
     */
    private var issueId = -1
    /**
     * Unlike issueId, this is never checked against -1 and is passed on as read.
     */
    private var publicationId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toc_list)
        // Injection must run before getIntentParams and loadTocList, which use the injected
        // presenter.
        initializeInjector()
        // Ids have to be read before loadTocList and trackScreen, otherwise both would see -1.
        getIntentParams()
        setupToolbar()
        setupRecyclerView()
        setupSwipeToRefresh()
        loadTocList()
        presenter.trackScreen(issueId, publicationId)
    }

    private fun getIntentParams() {
        issueId = intent.getIntExtra("EXTRA_ISSUE_ID", -1)
        publicationId = intent.getIntExtra("EXTRA_PUBLICATION_ID", -1)
    }

    private fun hideTocList() {
        dataSet.clear()
        adapter.notifyDataSetChanged()
    }

    private fun loadTocList() {
        hideErrorView()
        // Without an issue id no request is made; onUnexpectedError leads to onError and the
        // network error view.
        if (issueId != -1) {
            presenter.getIssueTocInformationList(issueId)
        } else {
            onUnexpectedError()
        }
    }

    private fun onError() {
        hideTocList()
        // The retry action reruns loadTocList, which hides this error view first.
        showNetworkErrorView(findViewById(R.id.viewstub_error_view)) {
            loadTocList()
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = StaggeredGridLayoutManager(
                    resources.getInteger(R.integer.articles_column_count),
                    StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(ItemSpacingDecoration(this@TocListActivity,
                    com.calnovo.sdk.R.dimen.grid_item_margin))
            adapter = this@TocListActivity.adapter
            initializeRecyclerView(this)
        }
    }

    private fun setupSwipeToRefresh() {
        val swipe = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        swipe?.setColorSchemeResources(R.color.colorAccent)
        // A pull to refresh reruns the whole load, including hiding the error view.
        swipe?.setOnRefreshListener { loadTocList() }
    }

    private fun setupToolbar() {
        toolbar = findViewById<View>(R.id.toolbar) as CalnovoToolbar
        toolbar.setupWithActivity(this)
        toolbar.setBackArrowEnabled(true)
        toolbar.setTitleVisible(true)
        toolbar.setTitle(getString(R.string.in_this_issue_title))
    }

    override fun hideLoading() {
        // ?. skips the update when the layout has no swipe refresh view.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
    }

    override fun hideProgressLoading() {
        hideProgress(this)
    }

    /**
     * The built component is not kept; it is used only to inject this activity once.
     */
    override fun initializeInjector() {
        TocListComponent.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .tocListModule(TocListModule(this))
                .build()
                .inject(this)
    }

    override fun onNetworkError() {
        onError()
    }

    override fun onTocIssueClicked(view: View, issueToc: TocStoryEntity, position: Int) {
        val issueStoriesScreen = getString(R.string.an_screen_issue_stories_list)
        val recentIssueList = getString(R.string.an_list_recent_issues)
        // Passes the current ids, the story's id and its adapter position, along with the list and
        // screen names from resources.
        presenter.openStory(
            issueId,
            publicationId,
            issueToc.id,
            recentIssueList,
            position,
            issueStoriesScreen
        )
    }

    override fun onUnexpectedError() {
        onError()
    }

    override fun showForbiddenDownloadError(publicationId: Int, issueId: Int) {
        // The last two arguments are passed as null here.
        ForbiddenDownloadDialog.newInstance(publicationId, issueId, null, null)
                .show(supportFragmentManager, ForbiddenDownloadDialog.TAG)
    }

    override fun showLoading(loading: Boolean) {
        findViewById<RecyclerView>(R.id.recycler_view)?.showRecyclerView()
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = true
    }

    override fun showProgressLoading() {
        showProgress(this)
    }

    override fun showTocList(issueTocInformationList: IssueTocInformation) {
        dataSet.clear()
        // The cast requires every item in the information's list to be a TocStoryEntity.
        dataSet.addAll(issueTocInformationList.items as List<TocStoryEntity>)
        adapter.notifyDataSetChanged()
    }
}
