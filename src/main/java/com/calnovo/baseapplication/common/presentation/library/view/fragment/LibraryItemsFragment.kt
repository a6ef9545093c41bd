/*
 * Shows one library tab's entries in a grid RecyclerView, with shimmer placeholders while loading,
 * an empty-state view and network or unexpected error views with retry. The adapter is created
 * once, on first view setup, and reused when the view is rebuilt, so most methods check that it
 * exists before touching it. Loading and error requests that arrive before the view exists are
 * stored in status and replayed by render() at the end of onViewCreated. Row clicks, retries and
 * fetches go to the LibraryItemActions listener; bulk actions go to the action-mode listener; the
 * bottom sheet is driven through the host activity.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.calnovo.baseapplication.common.presentation.listener.BottomSheetListener
import app.base.core.common.model.library.LibraryEntry
import app.library.model.LibraryIssueItem
import app.base.core.common.model.library.LibraryItem
import app.base.presentation.common.util.ui.UiUtils
import app.base.view.BaseFragment
import app.drawable.ui.extensions.hideShimmer
import app.drawable.ui.extensions.refreshShimmer
import app.drawable.ui.extensions.setGone
import app.drawable.ui.extensions.setVisible
import app.drawable.ui.extensions.setupShimmer
import app.drawable.ui.extensions.showShimmer
import app.drawable.presentation.ScreenPresenter
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.view.SelectAllView
import com.calnovo.baseapplication.common.presentation.library.view.LibraryItemActions
import com.calnovo.baseapplication.common.presentation.library.view.LibraryViewCallbacks
import com.calnovo.baseapplication.common.presentation.library.view.adapter.LibraryAdapter
import com.calnovo.baseapplication.common.presentation.library.view.adapter.LibraryItemListener
import com.calnovo.baseapplication.common.presentation.library.view.adapter.LibraryViewType
import com.calnovo.baseapplication.common.presentation.library.view.adapter.PublicationClickListener
import com.calnovo.baseapplication.common.presentation.library.view.custom.MultipleSelectionListener
import com.calnovo.common.presentation.view.ItemSpacingDecoration
import kotlinx.android.synthetic.main.fragment_library_items.*
import kotlinx.android.synthetic.main.view_empty_library.*
import kotlinx.android.synthetic.main.view_empty_library.view.*

class LibraryItemsFragment : BaseFragment(), SelectAllView.OnSelectAllListener, MultipleSelectionListener.LibraryActionModeListener, LibraryItemListener, PublicationClickListener, LibraryViewCallbacks {

    // The setter switches the adapter's view type and rebuilds the layout manager; both steps are
    // skipped while the adapter or view is missing, so it can be set before the view exists.
    var isGroupingByPublication = false
        set(value) {
            field = value
            if (::libraryAdapter.isInitialized) {
                libraryAdapter.libraryViewType = getViewType()
            }
            setRecyclerViewColumnCount()
        }

    // Status kept until the view exists; applied in render()
    private var status: LibraryStatus? = LibraryStatus.LoadingStatus(true)
    // Null until setLibraryIssuesListener is called; clicks, retries and fetches before then are
    // dropped.
    private var libraryListener: LibraryItemActions? = null
    private var bottomSheetListener: BottomSheetListener? = null
    // Receives each bulk action this fragment gets from the action mode; set by
    // setLibraryBulkActionsListener.
    private var libraryActionModeListener: MultipleSelectionListener.LibraryActionModeListener? = null

    // Created once in initRecyclerView and kept when the view is recreated; isInitialized checks
    // guard every use except isEmptyLibrary and toggleEditMode.
    private lateinit var libraryAdapter: LibraryAdapter
    override val presenter: ScreenPresenter? = null

    // Read once from the arguments; the cast throws if the argument is missing or of another type.
    val libraryTabId: LibraryTabId by lazy {
        arguments?.get("LIBRARY_TAB_ID_EXTRA") as LibraryTabId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_library_items, container, false)
    }

    // Swipe-to-refresh and the recycler view are set up before render(), because replaying a
    // stored status needs recycler_view to exist.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toggleSwipeToRefresh(true)
        initRecyclerView()
        render()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is used for the bottom sheet only if it implements BottomSheetListener.
        if (context is BottomSheetListener) {
            bottomSheetListener = context
        }
    }

    override fun onStop() {
        hideBottomSheet()
        super.onStop()
    }

    private fun hideBottomSheet() {
        bottomSheetListener?.hideBottomSheet()
    }

    // Example: BOOKMARKS with grouping gives VIEW_TYPE_PUBLICATION_BOOKMARKS; any other tab
    // without grouping gives VIEW_TYPE_SINGLE_ISSUE.
    private fun getViewType(): LibraryViewType {
        return when (libraryTabId) {
            LibraryTabId.BOOKMARKS -> if (isGroupingByPublication) LibraryViewType.VIEW_TYPE_PUBLICATION_BOOKMARKS else LibraryViewType.VIEW_TYPE_SINGLE_BOOKMARK
            else -> if (isGroupingByPublication) LibraryViewType.VIEW_TYPE_PUBLICATION_ISSUES else LibraryViewType.VIEW_TYPE_SINGLE_ISSUE
        }
    }


    private fun initRecyclerView() {
        if (!::libraryAdapter.isInitialized) {
            initializeAdapter(requireContext())
        }

        recycler_view.adapter = libraryAdapter
        // Change animations take zero time, so updated rows are redrawn in place without a
        // crossfade.
        recycler_view.itemAnimator?.changeDuration = 0
        recycler_view.setVisible()
        recycler_view.setHasFixedSize(true)
        recycler_view.addItemDecoration(ItemSpacingDecoration(requireContext(), com.calnovo.sdk.R.dimen.grid_item_margin))
        setRecyclerViewColumnCount()
        recycler_view.setupShimmer()
    }

    // Runs both from the grouping setter and during view setup, and does nothing until the adapter
    // exists, nor while the view is gone (initRecyclerView sets it again).
    private fun setRecyclerViewColumnCount() {
        if (::libraryAdapter.isInitialized) {
            // The span count comes from the adapter, falling back to 1 when it has none; a new
            // layout manager replaces the old one on each call.
            recycler_view?.layoutManager = GridLayoutManager(context, libraryAdapter.shimmerSpanCount ?: 1)
            recycler_view?.refreshShimmer()
        }
    }

    private fun initializeAdapter(context: Context) {
        libraryAdapter = LibraryAdapter(context, getViewType()).apply {
            singleListener = this@LibraryItemsFragment
            publicationListener = this@LibraryItemsFragment
        }
    }

    fun setDataSet(newList: List<LibraryEntry>?) {
        // A null list is ignored, and a list that arrives before the adapter exists is not kept.
        if (newList == null) return
        if (::libraryAdapter.isInitialized) {
            libraryAdapter.updateItems(newList)
            recycler_view?.refreshShimmer()
        }
    }

    // Without an adapter, a Done error status is stored, so render() calls clear() again once the
    // adapter exists and the list starts empty.
    fun clear() {
        if (::libraryAdapter.isInitialized) {
            libraryAdapter.updateItems(emptyList())
        } else {
            status = LibraryStatus.ErrorStatus(LibraryAction.Done)
        }
    }

    // Needs the adapter; calling it earlier throws because the lateinit property is unset.
    override fun isEmptyLibrary(): Boolean {
        return libraryAdapter.itemCount == 0
    }

    fun setLibraryIssuesListener(libraryListener: LibraryItemActions) {
        this.libraryListener = libraryListener
    }

    fun setLibraryBulkActionsListener(libraryBulkActionsListener: MultipleSelectionListener.LibraryActionModeListener) {
        libraryActionModeListener = libraryBulkActionsListener
    }

    // Needs the adapter; notifyDataSetChanged rebinds every row so each one shows the new
    // bulk-mode state.
    fun toggleEditMode(show: Boolean) {
        libraryAdapter.isInBulkMode = show
        libraryAdapter.notifyDataSetChanged()
    }

    override fun onClickLibraryView(libraryItem: LibraryItem) {
        hideBottomSheet()
        libraryListener?.onClickItem(libraryItem)
    }

    override fun onStopDownloadingContent(libraryItem: LibraryItem) {
        // Only issue items can have their download cancelled; any other item type returns without
        // calling the listener.
        libraryListener?.onCancelDownloadingIssue(libraryItem as? LibraryIssueItem ?: return)
    }

    // Turns on bulk mode in the host and the adapter, then handles the item as a normal click,
    // which also hides the bottom sheet.
    override fun onLongClickLibraryView(libraryItem: LibraryItem) {
        libraryListener?.toggleBulkMode(true, false)
        libraryAdapter.isInBulkMode = true
        onClickLibraryView(libraryItem)
    }

    override fun onBulkDownloadClicked() {
        libraryActionModeListener?.onBulkDownloadClicked()
    }

    override fun onBulkDeleteClicked() {
        libraryActionModeListener?.onBulkDeleteClicked()
    }

    override fun onBulkArchivedClicked() {
        libraryActionModeListener?.onBulkArchivedClicked()
    }

    override fun onBulkUnArchivedClicked() {
        libraryActionModeListener?.onBulkUnArchivedClicked()
    }

    override fun onDestroyActionMode() {
        libraryActionModeListener?.onDestroyActionMode()
    }

    override fun onSelectAllChanged(isAllSelected: Boolean) {}

    override fun onClickMoreOptions(libraryItem: LibraryItem) {
        // The keyboard is closed first; the bottom sheet is filled only for issue items, so other
        // item types open nothing.
        context?.let { UiUtils.closeKeyBoard(it, view) }
        bottomSheetListener?.also {
            (libraryItem as? LibraryIssueItem)?.let { libraryIssueItem ->
                it.setupBottomSheetElements(libraryIssueItem)
            }
        }
    }

    override fun onPublicationItemClicked(publicationId: Int, publicationName: String) {
        bottomSheetListener?.hideBottomSheet()
        libraryListener?.onPublicationClicked(publicationId, publicationName)
    }

    // With no view, the request is stored for render(). With a view, false does nothing;
    // hideLoading stops the shimmer and spinner.
    fun showLoading(isLoading: Boolean) {
        if (recycler_view == null) {
            status = LibraryStatus.LoadingStatus(isLoading)
            return
        }
        if (isLoading) {
            recycler_view.showShimmer()
            hideEmptyView()
            hideErrorView()
        }
    }

    fun hideLoading() {
        swipe_refresh_layout?.isRefreshing = false
        recycler_view?.hideShimmer()
    }

    // status is set to null before acting, so a status that showLoading or an error handler stores
    // again is kept rather than wiped. Mapping: Idle shows the unexpected-error view, Busy the
    // network error, Done clears the list.
    private fun render() {
        status?.apply {
            when (this) {
                is LibraryStatus.LoadingStatus -> {
                    status = null
                    showLoading(showLoading)
                }
                is LibraryStatus.ErrorStatus -> {
                    status = null
                    hideLoading()
                    when (errorType) {
                        LibraryAction.Idle -> onUnexpectedError()
                        LibraryAction.Busy -> onNetworkError()
                        LibraryAction.Done -> clear()
                    }
                }
                else -> {}
            }
        }
    }

    // Shows the list again and hides the empty view, if it has been inflated.
    fun hideEmptyView() {
        recycler_view?.setVisible()
        view_empty_library?.setGone()
    }

    // Replaces the list with the empty view, which is inflated from its stub on first use only.
    fun showEmptyView(title: String, message: String? = null, drawableRes: Int, showButton: Boolean = false) {
        // Exits early when detached or without a view, because the calls below need a live view
        // and a host.
        if (!isAdded || view == null) return
        hideErrorView()
        recycler_view?.setGone()
        startPostponedEnterTransition()
        // A ViewStub has a parent only until it is inflated, so this check inflates it exactly
        // once.
        if (viewstub_empty_library?.parent != null) {
            viewstub_empty_library.inflate()
        }

        view_empty_library?.visibility = View.VISIBLE
        view_empty_library?.iv_empty_library?.setImageResource(drawableRes)
        // Non-null access is safe here only because the stub was inflated above while the view
        // exists.
        view_empty_library.tv_title.text = title
        // A null message hides the message line instead of leaving stale text.
        message?.let {
            view_empty_library.tv_message.text = it
            view_empty_library.tv_message.setVisible()
        } ?: view_empty_library.tv_message.setGone()
        view_empty_library.button_cta_empty_library.isVisible = showButton
        // The button, when shown, asks the listener to go back to the shop.
        view_empty_library.button_cta_empty_library.setOnClickListener {
            libraryListener?.goBackToShop()
        }
    }

    // Does nothing before the view exists. When disabled, the no-op listener replaces the refresh
    // lambda and the layout is disabled as well.
    fun toggleSwipeToRefresh(enabled: Boolean) {
        swipe_refresh_layout?.let {
            it.setColorSchemeResources(R.color.colorAccent)
            if (enabled) {
                it.setOnRefreshListener { refreshList() }
            } else {
                it.setOnRefreshListener(EmptyRefreshListener)
            }
            it.isEnabled = enabled
        }
    }

    // With the default false, showLoading changes nothing while the view exists, so a swipe only
    // hides the empty view and asks the listener to fetch.
    private fun refreshList(showLoading: Boolean = false) {
        showLoading(showLoading)
        hideEmptyView()
        libraryListener?.fetchItems()
    }

    // Before the fragment is added, a Busy error is stored for render(). An empty list gets the
    // full-screen network error view from the stub; a non-empty list keeps its rows and shows a
    // snackbar. Both retry through refreshList.
    fun onNetworkError() {
        if (isAdded) {
            if (isEmptyLibrary()) {
                showNetworkErrorView(
                    viewstub_error_view,
                    View.OnClickListener { refreshList() }
                )
            } else {
                libraryListener?.showMyLibrarySnackBar(getString(R.string.network_error), getString(R.string.retry), View.OnClickListener { refreshList() })
            }
            hideEmptyView()
        } else {
            status = LibraryStatus.ErrorStatus(LibraryAction.Busy)
        }
    }

    // Same flow as onNetworkError, but with the unexpected-error view and message; before the
    // fragment is added, an Idle error is stored for render().
    fun onUnexpectedError() {
        if (isAdded) {
            if (isEmptyLibrary()) {
                showUnexpectedErrorView(
                    viewstub_error_view,
                    View.OnClickListener { refreshList() }
                )
            } else {
                libraryListener?.showMyLibrarySnackBar(getString(R.string.unexpected_error), getString(R.string.retry), View.OnClickListener { refreshList() })
            }
            hideEmptyView()
        } else {
            status = LibraryStatus.ErrorStatus(LibraryAction.Idle)
        }
    }
}
