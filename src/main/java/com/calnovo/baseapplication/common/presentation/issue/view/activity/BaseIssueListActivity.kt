/*
 * An abstract screen that shows a paged grid of issues, driven by an IssueListPresenter that each
 * subclass supplies and injects through the IssueListComponent built here. onCreate builds the
 * injector, inflates the layout and toolbar, and passes the intent's list identifier to the
 * presenter. It then wires the adapter and listeners, and either restores the saved list and page
 * or requests the first page. Swipe refresh, endless scrolling and retry actions all ask the
 * presenter for data, which reports back through the IssueListView methods; the isLoading flag
 * those callbacks share keeps getNextIssueList from starting a second request. Enabling the
 * optional filter component changes the empty view and adds its own state to save and restore.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.shared.base.common.presentation.di.dagger.component.IssueListComponent
import app.shared.base.common.presentation.di.dagger.module.IssueListModule
import app.modules.base.core.presentation.issue.model.IssueView
import app.core.base.common.presentation.issue.presenter.IssueListPresenter
import app.shared.base.common.presentation.issue.view.IssueFilterPresenter
import app.shared.base.common.presentation.issue.view.IssueListView
import app.shared.base.common.presentation.issue.view.adapter.EndlessRecyclerOnScrollListener
import app.purchase.view.adapter.IssueListAdapter
import app.shared.core.ui.extensions.hideRecyclerView
import app.shared.core.ui.extensions.initializeRecyclerView
import app.shared.core.ui.extensions.makeSnackbar
import app.shared.core.ui.extensions.showRecyclerView
import app.navigation.AppNavigatorImpl
import com.audiencemedia.app286.R
import com.google.android.material.snackbar.Snackbar
import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity
import com.calnovo.baseapplication.common.presentation.common.view.custom.NpaGridLayoutManager
import com.calnovo.common.presentation.view.ItemSpacingDecoration
import com.calnovo.common.presentation.view.CalnovoToolbar
import java.lang.ref.WeakReference

abstract class BaseIssueListActivity : BaseActivity(), IssueListView,
    IssueListAdapter.IssueItemListener {
    /**
     * Built by initializeInjector here; each subclass injects itself with it.
     */
    protected var component: IssueListComponent? = null
    /**
     * Every list operation goes through this presenter, so subclasses must have it injected before
     * onCreate reaches initializePresenter.
     */
    abstract override fun getPresenter(): IssueListPresenter
    protected lateinit var toolbar: CalnovoToolbar
    private lateinit var layoutManager: NpaGridLayoutManager
    /**
     * Stays null until initializeList runs; the callbacks reach it through ?. so calls made
     * earlier change nothing.
     */
    private var adapter: IssueListAdapter? = null
    /**
     * Stays null unless enableFilterComponent is called; when set, it changes the empty view and
     * takes part in saving and restoring state.
     */
    private var filterComponent: FilterComponent? = null

    /**
     * Set by showPaginationLoading and showRefreshLoading and cleared only in hideLoading; while
     * true, getNextIssueList asks the presenter for nothing.
     */
    private var isLoading: Boolean = false

    /**
     * Dependency injection
     */
    override fun initializeInjector() {
        component = IssueListComponent.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .issueModule(IssueListModule(this))
                .build()
    }

    /**
     * Initialize presenter
     */
    protected open fun initializePresenter() {
        // A missing extra becomes an empty string through orEmpty rather than null.
        getPresenter().setPublicationListIdentifier(
                intent.getStringExtra(
                        "EXTRA_ISSUE_LIST_IDENTIFIER"
                ).orEmpty()
        )
    }

    /**
     * Public methods
     */
    override fun setResultOk() {
        setResult(Activity.RESULT_OK)
    }

    override fun addData(issueViewList: List<IssueView>, newDataAdded: Int) {
        // Example: with 25 items and newDataAdded 20, positions 20 to 25 are notified, a count of
        // six.
        adapter?.dataSet = issueViewList
        // Notifies from newDataAdded through the end, plus one for the trailing loading row the
        // adapter may show.
        adapter?.notifyItemRangeChanged(newDataAdded, issueViewList.size - newDataAdded + 1)
    }

    override fun showData(issueList: List<IssueView>) {
        hideErrorView()
        adapter?.dataSet = issueList
        filterComponent?.onShowData()
        // The error view is hidden first, so an empty result replaces any earlier error with the
        // empty view.
        if (issueList.isEmpty()) showEmptyErrorView()
    }

    /**
     * The loading flag is ignored; every call is handled as a refresh.
     */
    override fun showLoading(loading: Boolean) {
        showRefreshLoading()
    }

    override fun showPaginationLoading() {
        isLoading = true
        adapter?.setLoading(true)
    }

    override fun showRefreshLoading() {
        isLoading = true
        hideErrorView()
        // Calls showRecyclerView on the list only while the presenter reports next page 1.
        showGhostModeIfNecessary()
    }

    override fun hideLoading() {
        isLoading = false
        // Stops the swipe spinner only if it is running.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).apply {
            if (isRefreshing) {
                isRefreshing = false
            }
        }
        adapter?.setLoading(false)
        findViewById<RecyclerView>(R.id.recycler_view).hideRecyclerView()
    }

    override fun onUnexpectedError() {
        // The full error view appears only while the presenter holds no data; otherwise the list
        // stays and a snackbar offers a retry.
        if (isListEmpty()) {
            showUnexpectedErrorView(findViewById(R.id.viewstub_error_view)) {
                // Retry goes through getNextIssueList, so it is dropped while a load is in flight.
                getNextIssueList()
            }
        } else {
            showSnackBar(getString(R.string.unexpected_error))
        }
    }

    override fun onNetworkError() {
        if (isListEmpty()) {
            showNetworkErrorView(
                findViewById(R.id.viewstub_error_view)
            ) { getNextIssueList() }
        } else {
            showSnackBar(getString(R.string.network_activity_no_connectivity))
        }
    }

    /**
     * IssueItemListener implementation
     */
    override fun onClickIssueItem(
        view: View,
        issueView: IssueView,
        issueListIdentifier: String,
        position: Int,
        source: String?
    ) {
        // Navigation runs before the subclass records the click.
        getPresenter().navigateToIssueDetail(view, issueView, getSourceScreen())
        trackClick(issueView, issueListIdentifier, position, source)
    }

    /**
     * Long clicks are ignored on this screen.
     */
    override fun onLongClickIssueItem(
        view: View,
        issueView: IssueView,
        issueListIdentifier: String,
        position: Int,
        source: String?
    ) {
    }

    /**
     * Protected methods
     */
    protected fun enableFilterComponent(presenter: IssueFilterPresenter) {
        // Reads toolbar, so this must be called after setupViews has run in onCreate.
        filterComponent = FilterComponent(WeakReference(this), presenter, toolbar)
    }

    /**
     * Private methods
     */
    private fun initializeList() {
        // Takes the presenter's list identifier, so initializePresenter must run before this.
        adapter = IssueListAdapter(this, this, getPresenter().getPublicationListIdentifier())
        layoutManager = NpaGridLayoutManager(this, resources.getInteger(R.integer.issues_columns))
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            // Qualified because inside apply the name layoutManager refers to the RecyclerView's
            // own property.
            layoutManager = this@BaseIssueListActivity.layoutManager
            addItemDecoration(ItemSpacingDecoration(this@BaseIssueListActivity, com.calnovo.sdk.R.dimen.grid_item_margin))
            adapter = this@BaseIssueListActivity.adapter
            initializeRecyclerView(this)
        }
        setViewsListeners()
    }

    private fun initializeToolbar() {
        toolbar = findViewById<View>(R.id.toolbar_issue_list)
            .findViewById<View>(R.id.toolbar) as CalnovoToolbar
        toolbar.setupWithActivity(this)
        toolbar.setBackArrowEnabled(true)
        toolbar.setTitleVisible(true)
        toolbar.setTitle(intent.getStringExtra("EXTRA_LIST_TITLE"))
    }

    private fun isListEmpty(): Boolean = getPresenter().getDataSet().isEmpty()

    private fun refreshIssueList() {
        getPresenter().refresh()
    }

    private fun restoreSavedState(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            // Presenter and adapter get the same restored list so both agree on the contents.
            val issueList = getParcelableArrayList<IssueView>("EXTRA_ISSUE_LIST") as List<IssueView>
            getPresenter().setDataList(issueList)

            adapter?.dataSet = issueList

            // Restoring the page number lets the next load continue from where the saved list
            // stopped.
            getPresenter().setNextPageNum(getInt("EXTRA_ISSUE_LIST_PAGE"))
            // The flag was saved as the emptiness of the data set, so an empty restored list shows
            // the empty view again.
            if (getBoolean("EXTRA_ISSUE_EMPTY_VIEW")) showEmptyErrorView()
            filterComponent?.onRestoreSavedState(this)
        }
    }

    private fun setViewsListeners() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            refreshIssueList()
        }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            // The page and count arguments are not used; paging relies on the presenter's own page
            // number.
            addOnScrollListener(object : EndlessRecyclerOnScrollListener(this@BaseIssueListActivity.layoutManager) {
                override fun onLoadMore(
                    page: Int,
                    totalItemsCount: Int
                ) {
                    getNextIssueList()
                }
            })
        }
    }

    private fun setupViews() {
        setContentView(R.layout.activity_issue_list)
        val swipe = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        swipe.setColorSchemeResources(R.color.colorAccent)
        initializeToolbar()
    }

    private fun showGhostModeIfNecessary() {
        if (getPresenter().getNextPageNum() == 1) findViewById<RecyclerView>(R.id.recycler_view).showRecyclerView()
    }

    private fun showSnackBar(message: String) {
        makeSnackbar(
                this, message, Snackbar.LENGTH_LONG,
                resources.getInteger(R.integer.snackbar_max_lines),
                getString(R.string.retry)
        ) { getNextIssueList() }?.show()
    }

    /**
     * Protected methods
     */
    protected open fun showEmptyErrorView() {
        // With a filter active, an empty list means no filter matches, so the action clears
        // filters instead of running the presenter's action.
        if (filterComponent != null) {
            showErrorViewWith(
                titleRes = R.string.filter_list_empty_results,
                messageRes = null,
                callToActionLabelRes = R.string.filter_list_empty_results_cta,
                iconRes = R.drawable.empty_state_filter_list,
                errorViewStub = findViewById<ViewStub>(R.id.viewstub_error_view),
                tryAgainClickListener = View.OnClickListener { filterComponent?.clearFilters() }
            )
        } else {
            getPresenter().getEmptyViewContents().let {
                this.showErrorViewWith(
                    titleRes = it.title,
                    messageRes = it.message,
                    callToActionLabelRes = it.buttonLabel,
                    iconRes = it.image,
                    errorViewStub = findViewById<ViewStub>(R.id.viewstub_error_view),
                    tryAgainClickListener = it.tryAgainBlock?.let { block ->
                        View.OnClickListener(block)
                    }
                )
            }
        }
    }

    protected open fun getNextIssueList() {
        if (!isLoading) {
            getPresenter().getNextPageIssueList()
        }
    }

    override fun getSourceScreen() =
        getString(R.string.an_value_open_issue_profile_source_screen_compact_list)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: injection before the presenter is used, views before the toolbar and list
        // exist, and the presenter identifier before the adapter reads it.
        initializeInjector()
        setupViews()
        initializePresenter()
        initializeList()
        // Paired with unregisterService in onDestroy.
        getPresenter().registerService()
        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState)
        } else {
            getNextIssueList()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // RESULT_OK from the detail screen is passed on to this screen's caller; codes 1000
            // and 1001 also refresh the list before being passed on, and any other result is
            // ignored.
            AppNavigatorImpl.ISSUE_DETAIL_REQUEST -> when (resultCode) {
                Activity.RESULT_OK -> setResult(Activity.RESULT_OK)
                1000, 1001 -> {
                    getPresenter().refresh()
                    setResult(resultCode)
                }
                else -> Unit
            }

            else -> Unit
        }
    }

    override fun onResume() {
        super.onResume()
        trackScreen()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with(getPresenter()) {
            // These three keys are the ones restoreSavedState reads back.
            outState.putInt("EXTRA_ISSUE_LIST_PAGE", getNextPageNum())
            val dataSet = getDataSet()
            // The cast requires the presenter's data set to be an ArrayList at runtime.
            outState.putParcelableArrayList("EXTRA_ISSUE_LIST", dataSet as ArrayList<IssueView>)
            outState.putBoolean("EXTRA_ISSUE_EMPTY_VIEW", dataSet.isEmpty())
        }
        filterComponent?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().unregisterService()
    }

    abstract fun trackClick(
        issueView: IssueView,
        issueListIdentifier: String,
        position: Int,
        source: String?
    )

    abstract fun trackScreen(vararg action: String)
}
