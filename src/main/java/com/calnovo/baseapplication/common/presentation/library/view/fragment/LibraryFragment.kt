/*
 * Hosts the library screen: a tabbed pager of item lists whose content, dialogs and bulk edit mode
 * are driven by an injected presenter. Dagger injection in onCreate comes first. onActivityCreated
 * then builds the pager and, once the adapter holds one fragment per tab key, wires child
 * listeners and starts the first load. The presenter reports back through render and the
 * LibraryView callbacks, which this class fans out to every child fragment via getFragments.
 * Search, sort and edit actions come from the options menu, and sticky EventBus events for
 * bookmarks and expired-issue deletion trigger reloads or messages while the fragment is
 * registered. Dialog visibility, selection, query and pager position are written to the
 * saved-state Bundle and read back in onViewStateRestored.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.database.DataSetObserver
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.view.SelectAllView
import com.calnovo.baseapplication.common.presentation.home.service.ConnectionListener
import com.calnovo.baseapplication.common.presentation.issue.view.custom.ForbiddenDownloadDialog
import com.calnovo.baseapplication.common.presentation.library.view.LibraryItemActions
import com.calnovo.baseapplication.common.presentation.library.view.LibraryPresenter
import com.calnovo.baseapplication.common.presentation.library.view.LibraryView
import com.calnovo.baseapplication.common.presentation.library.view.LibraryViewCallbacks
import com.calnovo.baseapplication.common.presentation.library.view.SortSelectionListener
import com.calnovo.baseapplication.common.presentation.library.view.adapter.LibraryPagerAdapter
import com.calnovo.baseapplication.common.presentation.library.view.custom.LibrarySortDialogFragment
import com.calnovo.baseapplication.common.presentation.library.view.custom.LockableViewPager
import com.calnovo.baseapplication.common.presentation.library.view.custom.MultipleSelectionListener
import com.calnovo.baseapplication.common.presentation.library.view.event.DeletionDoneEvent
import com.calnovo.sdk.presentation.content.event.ExpiredIssuesDeletedEvent
import com.calnovo.sdk.presentation.reader.event.BookmarkEvent
import app.base.ResourceIds
import app.base.core.common.framework.injection.component.LibraryComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.FragmentModule
import app.base.core.common.framework.injection.module.LibraryModule
import app.base.core.common.framework.notification.PushNotificationManager
import app.base.core.common.model.library.Bookmark
import app.base.core.common.model.library.BookmarkableItem
import app.library.model.LibraryIssueItem
import app.base.core.common.model.library.LibraryItem
import app.library.model.SortType
import app.library.model.SortType.PublishDateSortType
import app.library.model.SortType.DateAddedSortType
import app.library.model.SortType.AlphabeticalSortType
import app.navigation.ActivityNavigator
import app.base.view.BaseFragment
import app.drawable.ui.extensions.disable
import app.drawable.ui.extensions.enable
import app.drawable.ui.extensions.hide
import app.drawable.ui.extensions.hideProgress
import app.drawable.ui.extensions.isExpanded
import app.drawable.ui.extensions.onPageSelected
import app.drawable.ui.extensions.show
import app.drawable.ui.extensions.showProgress
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import javax.inject.Inject

/**
 * Serves as the presenter's view and as listener for its child list fragments, the search view,
 * sort dialog, select-all bar, action mode, forbidden-download dialog and connectivity; most
 * callbacks forward straight to the presenter.
 */
class LibraryFragment : BaseFragment(),
        LibraryView,
        DialogInterface.OnCancelListener,
        LibraryItemActions,
        LibrarySearchViewActionsListener,
        SortSelectionListener,
        SelectAllView.OnSelectAllListener,
        MultipleSelectionListener.LibraryActionModeListener,
        ForbiddenDownloadDialog.Listener,
        ConnectionListener {

    /**
     * Filled by setupComponent during onCreate; the presenter property reads it, so nothing may
     * use presenter before onCreate has run.
     */
    @Inject
    lateinit var injectedPresenter: LibraryPresenter
    /**
     * Used only to post system notifications about revoked or hidden issues.
     */
    @Inject
    lateinit var pushNotificationManager: PushNotificationManager

    /**
     * Assigned in onActivityCreated from the host activity's layout; collapsingToolbarScroll
     * dereferences it, and reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var collapsingToolbar: CollapsingToolbarLayout

    private val TAG: String = LibraryFragment::class.java.simpleName

    /**
     * Non-null while the bulk edit action mode is open; the menu-item setters and
     * refreshBulkModeTitle do nothing when it is null.
     */
    private var editActionMode: ActionMode? = null
    /**
     * Created anew by each enableEditMode call and holds the enabled state of the bulk action
     * buttons.
     */
    private var multipleSelectionModeListener: MultipleSelectionListener? = null
    /**
     * The restore flags are set in onPause when the matching dialog was showing, and
     * onSaveInstanceState, which runs after onPause, writes them into the Bundle.
     */
    private var restoreDeleteDialogState = false
    private var restoreRemoveCheckoutDialogState = false
    private var restoreDeleteBookmarksDialog = false
    private var restoreBulkDeleteDialog = false
    private var restoreBulkDeleteDialogState = false
    private var restoreFilterDialogState = false
    /**
     * Read back from the Bundle in onViewStateRestored; starts as the publish-date sort value.
     */
    private var sortingSelectedValue = PublishDateSortType.value
    /**
     * The issue whose delete, remove-checkout or bookmark dialog is pending; set by the
     * entitlement click handlers and saved together with the matching flag.
     */
    private var currentDeleteIssueItem: LibraryIssueItem? = null
    /**
     * Issue ids saved under SELECTED_ITEMS and read back on restore.
     */
    private var selectedIssuesIds: List<Int> = mutableListOf()
    private var searchView: SearchView? = null
    /**
     * True when the fragment was opened for a single publication; grouping by publication is then
     * left alone and loadLibrary passes that id to the presenter.
     */
    private val isInPublicationDetail: Boolean by lazy {
        arguments != null && arguments!!.containsKey("EXTRA_PUBLICATION_ID")
    }

    /**
     * One key per tab, in pager order, taken from the EXTRA_LIBRARY_TABS argument; tabs with a
     * null id are dropped. Missing arguments or a missing list throw on first access, and the
     * result is computed only once.
     */
    private val fragmentKeys: List<LibraryTabId> by lazy {
        arguments!!
                .getParcelableArrayList<LibraryTab>("EXTRA_LIBRARY_TABS")!!
                .mapNotNull { it.id }
    }
    /**
     * The tab bar shows only with two or more tab keys.
     */
    private val areTabsEnabled: Boolean by lazy { fragmentKeys.size > 1 }
    /**
     * Each dialog below is built on first use and the same instance is reused; the show methods
     * reset its texts and buttons before every show.
     */
    private val deletionDialog: AlertDialog? by lazy {
        DeleteEntitlementDialogProvider(this).invoke()
    }
    private val removeCheckoutDialog: AlertDialog? by lazy {
        RemoveCheckoutDialogProvider(this).invoke()
    }

    /**
     * Kept as a builder so showCheckoutExpiredMessage can attach a positive button bound to one
     * issue before creating the dialog. If activity is null on first access, the cached value
     * stays null.
     */
    private val renewExpiredCheckoutDialogBuilder: AlertDialog.Builder? by lazy {
        activity?.let {
            AlertDialog.Builder(it).apply {
                setMessage(R.string.expired_checkout_message)
                setNegativeButton(R.string.cancel, null)
            }
        }
    }

    private val bulkDeletionDialog: AlertDialog? by lazy {
        DeleteIssueDialogProvider(this).invoke()
    }
    private val bookmarkDeletionDialog: AlertDialog? by lazy {
        BulkDeleteDialogProvider(this).invoke()
    }

    /**
     * At most one forbidden-download dialog is tracked; it is cleared on dismiss or when the
     * dialog reports it closed, which allows a new one to be shown.
     */
    private var forbiddenDownloadDialog: ForbiddenDownloadDialog? = null
    private var pagerAdapter: LibraryPagerAdapter? = null
    /**
     * Kept so a later doOnAdapterCompletedRenderingFragments call can unregister the previous
     * observer before adding its own.
     */
    private var adapterDataSetObserver: DataSetObserver? = null

    /**
     * Exposes the injected instance through the property BaseFragment declares.
     */
    override val presenter: LibraryPresenter
        get() = injectedPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before any later lifecycle step reads presenter.
        setupComponent()
        // Makes the host call onCreateOptionsMenu and onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true)
    }

    private fun setupComponent() {
        LibraryComponent
                .builder()
                .applicationComponent(applicationComponent())
                .fragmentModule(FragmentModule(this))
                .libraryModule(LibraryModule(this))
                .build()
                .inject(this)
    }

    override fun onDestroy() {
        // Presenter teardown runs before the base class destroys the fragment.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Needs the view from onCreateView, since setUpViewPager looks up its views with
        // requireView.
        setUpViewPager()
        // Listeners, the grouping flag and the initial load wait until the adapter has a fragment
        // for every tab key, because each of them loops over getFragments.
        doOnAdapterCompletedRenderingFragments {
            refreshIsGroupingByPublication()
            setFragmentsListeners()
            loadLibrary(isInitialLoad = true)
        }
        // The collapsing toolbar belongs to the host activity's layout, not to this fragment's
        // view.
        activity?.let {
            collapsingToolbar = it.findViewById(com.calnovo.sdk.R.id.collapsing_toolbar)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_library, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_library, container, false)

    /**
     * Runs after each invalidateOptionsMenu call, from loadLibrary, onSortSelected or search
     * collapse, so the menu follows the presenter's current state.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        configureMenuItems(menu)
    }

    private fun configureMenuItems(menu: Menu) {
        val filterActionMenuItem = menu.findItem(R.id.filter_action)
        val editActionMenuItem = menu.findItem(R.id.edit_action)
        // Edit item state is derived from the current sort before the search view is wired.
        configureEditModeEnableConfig(menu.findItem(R.id.edit_action))

        val searchItem = menu.findItem(R.id.search_action)
        if (searchItem != null) {
            val actionView = searchItem.actionView

            // The as? cast leaves searchView null when the action view is not a SearchView, and
            // all search wiring is then skipped.
            searchView = actionView as? SearchView
            searchView?.let { searchView ->
                with(LibrarySearchViewHelper) { searchView.initializeForLibrary(
                        menu,
                        R.string.search_library_hint,
                        { query -> executeSearch(query) },
                        this@LibraryFragment) }
                // A non-empty stored query, as after recreation, reopens the search view with that
                // text and hides the filter and edit items.
                if (presenter.searchQuery.isNotEmpty()) {
                    // Below Android N the expansion is posted to run after the current pass of the
                    // view's message queue; from N on it runs at once.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        searchView.post { expandActionView(searchItem, presenter.searchQuery) }
                    } else {
                        expandActionView(searchItem, presenter.searchQuery)
                    }
                    filterActionMenuItem?.isVisible = false
                    editActionMenuItem?.isVisible = false
                } else {
                    filterActionMenuItem?.isVisible = true
                    editActionMenuItem?.isVisible = true
                }

                // The close button gets a listener holding the menu items so it can bring them
                // back; the cast throws if the view is not an ImageView.
                val closeButton = searchView.findViewById<View>(androidx.appcompat.R.id.search_close_btn) as ImageView
                closeButton.setOnClickListener(SearchCloseClickListener(searchView, this, menu, searchItem, filterActionMenuItem, editActionMenuItem))
            }
        }
        // The search item is made visible whether or not the search view could be set up.
        searchItem?.isVisible = true
    }

    /**
     * Edit mode is unavailable under alphabetical sort: the item is disabled and shows the
     * disabled icon. Publish-date and date-added sorts enable it.
     */
    private fun configureEditModeEnableConfig(menuItem: MenuItem) {
        val sortingSelected = presenter.sortingSelected
        when (sortingSelected) {
            AlphabeticalSortType -> {
                menuItem.isEnabled = false
                setEditModeIcon(menuItem, false)
            }
            PublishDateSortType,
            DateAddedSortType -> {
                menuItem.isEnabled = true
                setEditModeIcon(menuItem, true)
            }
        }
        // Keeps the child fragments' grouping flag in step with the sort each time the menu is
        // prepared.
        refreshIsGroupingByPublication()
    }

    /**
     * Runs onCompleted at once if the adapter already holds all fragments; otherwise waits for a
     * data-set change that brings the adapter count to fragmentKeys.size. With three tab keys,
     * changes at count 1 and 2 are ignored and the one at 3 runs the block. Does nothing while
     * pagerAdapter is null.
     */
    private fun doOnAdapterCompletedRenderingFragments(onCompleted: () -> Unit) {
        pagerAdapter?.let { adapter ->
            if (adapter.isCompleted()) {
                onCompleted()
            } else {
                // Only one pending observer is kept; an earlier one is removed first.
                adapterDataSetObserver?.let { adapter.unregisterDataSetObserver(it) }
                adapterDataSetObserver = object : DataSetObserver() {
                    override fun onChanged() {
                        super.onChanged()
                        if (pagerAdapter?.count == fragmentKeys.size) {
                            onCompleted()
                        }
                    }
                }
                adapter.registerDataSetObserver(adapterDataSetObserver!!)
            }
        }
    }

    /**
     * Sticky, so a BookmarkEvent posted while unregistered is delivered on the next register. Any
     * bookmark change reloads items without the swipe-refresh indicator.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onBookmarkEvent(bookmarkEvent: BookmarkEvent) {
        presenter.fetchLibraryItems(isSwipeRefresh = false)
    }

    /**
     * Turns the sticky deletion event into snackbar text built by the presenter for the current
     * tab.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onExpiredIssuesCompleted(issuesDeleted: ExpiredIssuesDeletedEvent) {
        showMessage(
                presenter.getDeletionMessage(
                        presenter.libraryTabId,
                        issuesDeleted.size,
                        issuesDeleted.issueName,
                        issuesDeleted.publicationName
                )
        )
    }

    internal fun executeSearch(query: String) {
        // Setting the query on the presenter is what starts filtering; the view only forwards
        // text.
        presenter.searchQuery = query
    }

    /**
     * Expands the menu item, fills in the query without submitting it, then drops focus so the
     * keyboard stays closed.
     */
    private fun expandActionView(searchMenuItem: MenuItem, query: String) {
        val searchView = searchMenuItem.actionView as? SearchView
        searchView?.run {
            searchMenuItem.expandActionView()
            setQuery(query, false)
            clearFocus()
        }
    }

    /**
     * Acts only when the search view is open: clicking the close button runs its listener's reset
     * path, then the presenter is told search is hidden.
     */
    private fun clearSearchView() {
        val searchView = searchView
        if (searchView != null && !searchView.isIconified) {
            val closeButton = this.searchView?.findViewById<View>(androidx.appcompat.R.id.search_close_btn) as ImageView
            closeButton.performClick()
            presenter.toggleSearchAction(isVisible = false)
        }
    }

    override fun onRefreshResetSearch() {
        clearSearchView()
    }

    /**
     * The tag lookup stops a second sort dialog from opening while one with that tag is attached.
     */
    override fun showFiltersDialog(sorting: SortType) {
        activity?.let {
            if (getSortDialogFragment() == null) {
                val sortDialog = LibrarySortDialogFragment.newInstance(sorting)
                sortDialog.setLibrarySortListener(this)
                sortDialog.show(it.supportFragmentManager, LibrarySortDialogFragment.TAG)
            }
        }
    }

    /**
     * Dialog entries are written only when onPause marked them as showing and, for the first two,
     * an issue is pending. SORTING_SELECTED takes the open sort dialog's choice, or the
     * publish-date value when no dialog exists. EDIT_MODE_POSITION stores the pager page, or -1
     * when no pager is found.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (restoreDeleteDialogState && currentDeleteIssueItem != null) {
            outState.putParcelable("CURRENT_ENTITLEMENT_TO_DELETE", currentDeleteIssueItem)
            outState.putBoolean("SHOW_DELETE_DIALOG", true)
        }
        if (restoreRemoveCheckoutDialogState && currentDeleteIssueItem != null) {
            outState.putParcelable("CURRENT_ENTITLEMENT_TO_REMOVE_CHECKOUT", currentDeleteIssueItem)
            outState.putBoolean("SHOW_REMOVE_CHECKOUT_DIALOG", true)
        }
        if (restoreDeleteBookmarksDialog) {
            outState.putParcelable("CURRENT_ENTITLEMENT_TO_REMOVE_BOOKMARKS", currentDeleteIssueItem)
            outState.putBoolean("SHOW_DELETE_BOOKMARK_DIALOG", true)
        }
        outState.putBoolean("SHOW_BULK_DELETE_DIALOG", restoreBulkDeleteDialogState)
        outState.putBoolean("SHOW_FILTER_DIALOG", restoreFilterDialogState)
        val sortDialogFragment = getSortDialogFragment()
        outState.putInt("SORTING_SELECTED",
                sortDialogFragment?.selectedSortType?.value ?: PublishDateSortType.value)
        outState.putString("QUERY_SEARCH", presenter.searchQuery)
        // Copied into an ArrayList because Bundle stores integer lists only as ArrayList<Integer>.
        outState.putIntegerArrayList("SELECTED_ITEMS", ArrayList(selectedIssuesIds))
        outState.putInt("EDIT_MODE_POSITION", viewPagerPosition ?: -1)
        super.onSaveInstanceState(outState)
    }

    /**
     * Looked up in the activity's fragment manager, where showFiltersDialog adds it, not in the
     * child manager.
     */
    private fun getSortDialogFragment(): LibrarySortDialogFragment? =
            activity
                    ?.supportFragmentManager
                    ?.findFragmentByTag(LibrarySortDialogFragment.TAG) as?
                    LibrarySortDialogFragment

    /**
     * Each visibility check reports false when its lazy dialog is null or not showing.
     */
    private fun isBulkDeletionDialogVisible(): Boolean = bulkDeletionDialog?.isShowing ?: false

    private fun isBookmarkDeletionDialogVisible(): Boolean = bookmarkDeletionDialog?.isShowing ?: false

    private fun isDeletionDialogVisible(): Boolean = deletionDialog?.isShowing ?: false

    private fun isRemoveCheckoutDialogVisible(): Boolean =
            removeCheckoutDialog?.isShowing ?: false

    private fun isSortDialogVisible(): Boolean = getSortDialogFragment()?.isVisible ?: false

    /**
     * Swipe-to-refresh entry point: reloads with the refresh flag set and leaves bulk mode.
     */
    override fun fetchItems() {
        presenter.fetchLibraryItems(isSwipeRefresh = true)
        presenter.toggleBulkMode(isBulkModeEnabled = false)
    }

    /**
     * Invalidating the menu first lets onPrepareOptionsMenu reflect the new load. publicationId
     * stays null unless the fragment was opened for one publication.
     */
    private fun loadLibrary(isInitialLoad: Boolean) {
        activity?.invalidateOptionsMenu()
        val publicationId: Int? = if (arguments != null && arguments!!.containsKey("EXTRA_PUBLICATION_ID"))
            arguments!!.getInt("EXTRA_PUBLICATION_ID")
        else {
            null
        }
        presenter.loadMyLibrary(publicationId = publicationId, isInitialLoad = isInitialLoad)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Restores saved values, then calls restore on the adapter and wires the listeners again
        // on the fragments it now holds.
        savedInstanceState?.run {
            selectedIssuesIds = getIntegerArrayList("SELECTED_ITEMS") as List<Int>
            requireView().findViewById<LockableViewPager>(ResourceIds.library_view_pager)?.currentItem = getInt("EDIT_MODE_POSITION")
            restoreFilterDialogState = getBoolean("SHOW_FILTER_DIALOG")
            sortingSelectedValue = getInt("SORTING_SELECTED")

            // The pending issue is read three times, and a later non-null entry replaces the
            // earlier one, so with both a delete entry and a bookmark entry the bookmark one wins.
            restoreDeleteDialogState = getBoolean("SHOW_DELETE_DIALOG")
            currentDeleteIssueItem = getParcelable("CURRENT_ENTITLEMENT_TO_DELETE")

            restoreRemoveCheckoutDialogState = getBoolean("SHOW_REMOVE_CHECKOUT_DIALOG")
            currentDeleteIssueItem = getParcelable("CURRENT_ENTITLEMENT_TO_REMOVE_CHECKOUT") ?: currentDeleteIssueItem

            restoreDeleteBookmarksDialog = getBoolean("SHOW_DELETE_BOOKMARK_DIALOG")
            currentDeleteIssueItem = getParcelable("CURRENT_ENTITLEMENT_TO_REMOVE_BOOKMARKS") ?: currentDeleteIssueItem
            restoreBulkDeleteDialogState = getBoolean("SHOW_BULK_DELETE_DIALOG")
        }
        pagerAdapter?.restore()
        setFragmentsListeners()
    }

    /**
     * Each bulk action asks the presenter to act and then leaves bulk mode, except delete, which
     * waits for the user's answer in a dialog.
     */
    override fun onBulkArchivedClicked() {
        presenter.bulkArchivingIssues(isArchived = true)
        presenter.toggleBulkMode(isBulkModeEnabled = false)
    }

    override fun onBulkUnArchivedClicked() {
        presenter.bulkArchivingIssues(isArchived = false)
        presenter.toggleBulkMode(isBulkModeEnabled = false)
    }

    override fun onBulkDownloadClicked() {
        presenter.bulkDownloadIssues()
        presenter.toggleBulkMode(isBulkModeEnabled = false)
    }

    override fun onBulkDeleteClicked() {
        presenter.bulkDeleteItems()
    }

    /**
     * One issue gets a message naming its publication and issue, several get a count, and an empty
     * list shows nothing.
     */
    override fun showBulkArchiveSuccess(hasBeenArchived: Boolean, issues: List<LibraryIssueItem>) {
        when {
            issues.size == 1 -> issues.first().run {
                val message = getString(
                        if (hasBeenArchived) R.string.my_library_issue_archive_success
                        else R.string.my_library_issue_unarchive_success, publicationName, name)
                showSnackbar(message)
            }
            issues.size > 1 -> {
                val message = getString(
                        if (hasBeenArchived) R.string.my_library_bulk_items_archived
                        else R.string.my_library_bulk_items_unarchived, issues.size)
                showSnackbar(message)
            }
        }
    }

    override fun notifyIssueRevoked(issueName: String) {
        pushNotificationManager.showRevokedIssueNotification(issueName)
    }

    override fun notifyIssueHidden(issueName: String) {
        pushNotificationManager.showHiddenIssueNotification(issueName)
    }

    override fun notifyIssuesRevoked(size: Int) {
        pushNotificationManager.showRevokedIssuesNotification(size)
    }

    override fun notifyIssuesHidden(size: Int) {
        pushNotificationManager.showHiddenIssuesNotification(size)
    }

    override fun showBulkDownloadStart(size: Int) {
        // The string holds one format argument, filled with the item count.
        val string = getString(R.string.bulk_items_downloading)
        showSnackbar(String.format(string, size), duration = 2)
    }

    /**
     * Null flags leave that action's state unchanged; passing only deleteActionEnabled = false
     * greys out delete and keeps the rest. The title is refreshed every time.
     */
    override fun updateBulkModeView(libraryTabId: LibraryTabId, deleteActionEnabled: Boolean?, archiveActionEnabled: Boolean?, unarchiveActionEnabled: Boolean?, downloadActionEnabled: Boolean?) {
        downloadActionEnabled?.let { setDownloadMenuItemEnabled(it) }
        deleteActionEnabled?.let { setDeleteMenuItemEnabled(it) }
        archiveActionEnabled?.let { setArchiveMenuItemEnabled(it) }
        unarchiveActionEnabled?.let { setUnarchiveMenuItemEnabled(it) }

        refreshBulkModeTitle()
    }


    /**
     * The plural form and the shown number both come from the list size, so 3 items pick the form
     * for 3 and insert 3. Both buttons leave bulk mode, but only confirm deletes, and always with
     * bookmarks.
     */
    override fun showBulkDeleteDialog(itemsToDelete: List<LibraryIssueItem>) {
        val totalItems = itemsToDelete.size
        val message = resources.getQuantityString(
                R.plurals.my_library_entitlements_deletion_confirmation, totalItems, totalItems
        )
        bulkDeletionDialog?.apply {
            setMessage(message)
            setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.confirm)) { _, _ ->
                presenter.deleteIssues(itemsToDelete, deleteBookmarks = true)
                presenter.toggleBulkMode(isBulkModeEnabled = false)
            }
            setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
                presenter.toggleBulkMode(isBulkModeEnabled = false)
            }
            show()
        }
    }

    /**
     * Three choices: keep bookmarks, delete them along with the issues, or cancel; every choice
     * leaves bulk mode.
     */
    override fun showBulkDeleteWithBookmarksDialog(itemsToDelete: List<LibraryIssueItem>) {
        bookmarkDeletionDialog?.apply {
            setTitle(getString(R.string.delete_issues))
            setMessage(getString(R.string.delete_issues_bookmark))

            setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.keep_bookmarks)) { _, _ ->
                presenter.deleteIssues(itemsToDelete, deleteBookmarks = false)
                presenter.toggleBulkMode(isBulkModeEnabled = false)
            }
            setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.delete_bookmarks)) { _, _ ->
                presenter.deleteIssues(itemsToDelete, deleteBookmarks = true)
                presenter.toggleBulkMode(isBulkModeEnabled = false)
            }
            setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
                presenter.toggleBulkMode(isBulkModeEnabled = false)
            }
            show()
        }

    }

    override fun goBackToShop() {
        presenter.goBackToShop()
    }

    /**
     * Only the issues tab also requires its fragment to be added and visible. The search case
     * shows not-found texts, and the plain case shows a button.
     */
    override fun showEmptyLibrary(isSearchApplied: Boolean) {
        val fragment = getFragment(LibraryTabId.ISSUES)
        if (fragment?.isAdded == true && fragment.isVisible) {
            if (isSearchApplied) {
                fragment.showEmptyView(getString(R.string.no_entitlements_found_title),
                        getString(R.string.no_entitlements_found_message),
                        R.drawable.ic_empty_entitlements)
            } else {
                fragment.showEmptyView(getString(R.string.no_entitlements),
                        drawableRes = R.drawable.ic_empty_entitlements, showButton = true)
            }
        }

    }

    override fun hideEmptyLibrary() {
        // The hide calls need only an added fragment.
        val fragment = getFragment(LibraryTabId.ISSUES)

        if (fragment?.isAdded == true) {
            fragment.hideEmptyView()
        }
    }

    /**
     * Same search versus no-content split as the issues tab, without the visibility check or
     * button.
     */
    override fun showEmptyDownloads(isSearchApplied: Boolean) {
        val fragment = getFragment(LibraryTabId.DOWNLOADED)

        if (isSearchApplied) {
            fragment?.showEmptyView(getString(R.string.no_entitlements_found_title),
                    getString(R.string.no_entitlements_found_message),
                    R.drawable.ic_empty_downloads)
        } else {
            fragment?.showEmptyView(getString(R.string.no_issues_downloaded_title),
                    getString(R.string.no_issues_downloaded),
                    R.drawable.ic_empty_downloads)
        }
    }

    override fun hideEmptyDownloads() {
        val fragment = getFragment(LibraryTabId.DOWNLOADED)

        if (fragment?.isAdded == true) {
            fragment.hideEmptyView()
        }
    }

    override fun showEmptyArchived(isSearchApplied: Boolean) {
        val fragment = getFragment(LibraryTabId.ARCHIVED)

        if (isSearchApplied) {
            fragment?.showEmptyView(getString(R.string.no_entitlements_found_title),
                    getString(R.string.no_entitlements_found_message),
                    R.drawable.ic_empty_archived)
        } else {
            fragment?.showEmptyView(getString(R.string.no_issues_archived_title),
                    getString(R.string.no_issues_archived),
                    R.drawable.ic_empty_archived)
        }
    }

    override fun hideEmptyArchived() {
        val fragment = getFragment(LibraryTabId.ARCHIVED)

        if (fragment?.isAdded == true) {
            fragment.hideEmptyView()
        }
    }

    override fun showEmptyBookmarks(isSearchApplied: Boolean) {
        val fragment = getFragment(LibraryTabId.BOOKMARKS)

        if (isSearchApplied) {
            fragment?.showEmptyView(getString(R.string.no_entitlements_found_title),
                    getString(R.string.no_entitlements_found_message),
                    R.drawable.ic_empty_bookmarks)
        } else {
            fragment?.showEmptyView(getString(R.string.no_articles_bookmarked_title),
                    getString(R.string.no_articles_bookmarked),
                    R.drawable.ic_empty_bookmarks)
        }

    }

    override fun hideEmptyBookmarks() {
        val fragment = getFragment(LibraryTabId.BOOKMARKS)

        if (fragment?.isAdded == true) {
            fragment.hideEmptyView()
        }
    }

    override fun showIssueDownloadComplete(issueName: String, publicationName: String) {
        // Publication and issue names are joined into the single format argument, for example
        // "Weekly, Issue 4".
        showSnackbar(String.format(getString(R.string.my_library_issue_download_success), "$publicationName, $issueName"))
    }

    /**
     * Hides tabs and pager and clears every child list; render uses it for the Done error type.
     */
    private fun clear() {
        requireView().findViewById<TabLayout>(ResourceIds.library_tab_layout)?.run { hide() }
        requireView().findViewById<LockableViewPager>(ResourceIds.library_view_pager)?.run { hide() }
        getFragments().forEach { it.clear() }
    }

    private fun showLibrary() {
        // Tabs reappear only when there is more than one tab.
        showTabsIfNeeded()
        requireView().findViewById<LockableViewPager>(ResourceIds.library_view_pager)?.run { show() }
    }

    private fun showLoading(isLoading: Boolean) = getFragments().forEach { it.showLoading(isLoading) }

    private fun hideLoading() = getFragments().forEach { it.hideLoading() }

    private fun onNetworkError() = getFragments().forEach { it.onNetworkError() }

    private fun onUnexpectedError() = getFragments().forEach { it.onUnexpectedError() }

    override fun showDeleteIssueDialog(issueItem: LibraryIssueItem) {
        showDeleteDialogFor(issueItem)
    }

    /**
     * Confirm deletes the issue together with its bookmarks; cancel goes to
     * DeletionCancelListener.
     */
    private fun showDeleteDialogFor(issueItem: LibraryIssueItem) {
        deletionDialog?.run {
            setTitle(getString(R.string.my_library_issue_deletion_title))
            setMessage(getString(R.string.my_library_entitlement_deletion_confirmation))
            setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.confirm)) { _, _ ->
                presenter.deleteIssue(
                        issueItem,
                        deleteBookmarks = true
                )
            }
            setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), DeletionCancelListener)
            show()
        }
    }

    override fun showDeleteIssueWithBookmarksDialog(issueItem: LibraryIssueItem) {
        showDeleteDialogCheckingBookmarksFor(issueItem)
    }

    /**
     * Counts only selected bookmark rows that carry a bookmark. With three selected rows, one
     * lacking a bookmark, the message says 2 and two bookmarks go to the listener. Does nothing
     * when the presenter has no bookmark data set. Reuses the single-issue deletion dialog,
     * replacing only its message and positive button.
     */
    override fun showDeletionBookmarksDialog() {
        presenter.bookmarksDataSet?.let { bookmarksSet ->
            val selectedItems = ArrayList<BookmarkableItem>()
            for (item in bookmarksSet) {
                if (item.isSelected) {
                    selectedItems.add(item)
                }
            }
            val bookmarksToRemove = ArrayList<Bookmark>()
            for (items in selectedItems) {
                items.bookmarkItem?.let {
                    bookmarksToRemove.add(it)
                }
            }
            val message = resources.getQuantityString(
                    R.plurals.my_lib_bookmark_deletion_confirmation, bookmarksToRemove.size, bookmarksToRemove.size
            )
            deletionDialog?.setMessage(message)
            deletionDialog?.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.confirm),
                    DeleteBookmarksClickListener(bookmarksToRemove, this))
            deletionDialog?.show()
        }
    }

    /**
     * Yes keeps the bookmarks, No deletes them with the issue, and the neutral button cancels.
     */
    private fun showDeleteDialogCheckingBookmarksFor(issueItem: LibraryIssueItem) {
        bookmarkDeletionDialog?.run {
            setTitle(getString(R.string.my_library_issue_deletion_title))
            setMessage(getString(
                    R.string.delete_issue_bookmark, "${issueItem.publicationName} - ${issueItem.name}")
            )
            setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes)) { _, _ ->
                presenter.deleteIssue(
                        issueItem,
                        deleteBookmarks = false
                )
            }
            setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no)) { _, _ ->
                presenter.deleteIssue(
                        issueItem,
                        deleteBookmarks = true
                )
            }
            setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.cancel), DialogCancelListener)
            show()
        }
    }

    /**
     * Only the positive button is set here; the rest of the dialog comes from
     * RemoveCheckoutDialogProvider.
     */
    private fun showRemoveCheckoutDialogFor(issueItem: LibraryIssueItem) {
        removeCheckoutDialog?.run {
            setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.confirm)) { _, _ ->
                presenter.uncheckout(issueItem)
            }
            show()
        }
    }

    /**
     * Swaps the pager for the sync view and sets its progress bar to indeterminate, since sync
     * reports no progress amount.
     */
    private fun showSyncInProgress() {
        requireView().findViewById<LockableViewPager>(ResourceIds.library_view_pager)?.run { hide() }
        requireView().findViewById<LinearLayout>(ResourceIds.library_sync_view)?.run { show() }
        requireView().findViewById<LinearLayout>(ResourceIds.library_sync_view)?.run {
            val syncProgressBar = findViewById<ProgressBar>(ResourceIds.library_sync_progress_bar)
            syncProgressBar?.isIndeterminate = true
        }
    }

    private fun hideSyncInProgress() {
        requireView().findViewById<LinearLayout>(ResourceIds.library_sync_view)?.run { hide() }
    }

    override fun showSyncError() {
        // Retry repeats the load as an initial load.
        showSnackbar(getString(R.string.library_sync_error), getString(R.string.retry),
                View.OnClickListener { presenter.loadMyLibrary(isInitialLoad = true) })
    }

    override fun showUserOfflineForReadingACheckoutError() {
        activity?.let {
            AlertDialog.Builder(it).apply {
                setMessage(R.string.error_checkouts_no_internet)
                setPositiveButton(android.R.string.ok, null)
                show()
            }
        }
    }

    override fun onConnectionAvailable() {
        // Regaining connectivity triggers the same refresh as a swipe.
        fetchItems()
    }

    override fun onConnectionLost() {

    }

    /**
     * A fresh selection listener is made for the current tab. The steps run in order: status bar
     * tint, action mode start, title, then select-all bar, swipe lock and child edit mode.
     */
    override fun enableEditMode() {
        multipleSelectionModeListener = MultipleSelectionListener(context, presenter.libraryTabId, this)
        changeStatusBarColor(com.calnovo.sdk.R.color.surface_border_color)

        editActionMode = view?.startActionMode(multipleSelectionModeListener)
        refreshBulkModeTitle()

        showSelectAllView()
        toggleViewPagerSwipe(isEnabled = false)
        getFragments().forEach { it.toggleEditMode(true) }
    }

    /**
     * hideSelectAllView also clears the selection through onSelectAllChanged(false).
     */
    override fun disableEditMode() {
        changeStatusBarColor(com.calnovo.sdk.R.color.quinary_label)
        editActionMode?.finish()
        hideSelectAllView()
        toggleViewPagerSwipe(isEnabled = true)
        getFragments().forEach { it.toggleEditMode(false) }
    }

    /**
     * The title comes from the presenter; invalidate makes the action mode prepare its menu again
     * so new states apply.
     */
    private fun refreshBulkModeTitle() {
        editActionMode?.let { actionMode ->
            actionMode.title = presenter.getBulkModeTitle()
            actionMode.invalidate()
        }
    }

    /**
     * The enabled icon comes from the SDK resources and the disabled one from the app; nothing
     * changes without a context.
     */
    private fun setEditModeIcon(editActionMenuItem: MenuItem?, isEnabled: Boolean) {
        context?.let {
            val icon = if (isEnabled) {
                com.calnovo.sdk.R.drawable.ic_action_edit_enabled
            } else {
                R.drawable.ic_action_edit_disabled
            }
            editActionMenuItem?.setIcon(icon)
        }
    }

    /**
     * Each setter stores the state on the selection listener and invalidates the action mode so
     * its menu is rebuilt; with no action mode open they do nothing.
     */
    private fun setDownloadMenuItemEnabled(isEnabled: Boolean) {
        editActionMode?.let { editActionMode ->
            multipleSelectionModeListener?.setDownloadMenuItemEnabled(isEnabled)
            editActionMode.invalidate()
        }
    }

    private fun setDeleteMenuItemEnabled(isEnabled: Boolean) {
        editActionMode?.let { editActionMode ->
            multipleSelectionModeListener?.setDeleteMenuItemEnabled(isEnabled)
            editActionMode.invalidate()
        }
    }

    private fun setArchiveMenuItemEnabled(isEnabled: Boolean) {
        editActionMode?.let { editActionMode ->
            multipleSelectionModeListener?.setArchiveMenuItemEnabled(isEnabled)
            editActionMode.invalidate()
        }
    }

    private fun setUnarchiveMenuItemEnabled(isEnabled: Boolean) {
        editActionMode?.let { editActionMode ->
            multipleSelectionModeListener?.setUnarchiveMenuItemEnabled(isEnabled)
            editActionMode.invalidate()
        }
    }

    /**
     * Each getter reports false when no selection listener exists.
     */
    private fun getDeleteMenuItemEnabled(): Boolean {
        return multipleSelectionModeListener?.isDeleteMenuItemEnabled ?: false
    }

    private fun getDownloadMenuItemEnabled(): Boolean {
        return multipleSelectionModeListener?.isDownloadMenuItemEnabled ?: false
    }

    private fun getArchiveMenuItemEnabled(): Boolean {
        return multipleSelectionModeListener?.isArchiveMenuItemEnabled ?: false
    }

    private fun getUnarchiveMenuItemEnabled(): Boolean {
        return multipleSelectionModeListener?.isUnarchiveMenuItemEnabled ?: false
    }


    /**
     * Runs when a dialog that uses this fragment as its cancel listener is cancelled.
     */
    override fun onCancel(dialog: DialogInterface?) {
        presenter.onLoadingCancelled()
    }

    override fun onClickItem(item: LibraryItem) = presenter.onLibraryItemClicked(item)

    fun onArchiveEntitlementViewClicked(issueItem: LibraryIssueItem, shouldArchive: Boolean) {
        presenter.changeArchivedStateIssueItems(arrayListOf(issueItem), shouldArchive)
    }

    fun onDeleteEntitlementViewClicked(issueItem: LibraryIssueItem) {
        // Remembers the issue for state saving; the presenter then picks the delete dialog based
        // on the issue's bookmarks.
        currentDeleteIssueItem = issueItem
        presenter.checkForIssueBookmarksWhenDeleteClicked(issueItem)
    }

    fun onDownloadEntitlementViewClicked(issueItem: LibraryIssueItem) {
        presenter.downloadIssueItem(issueItem)
    }

    fun onRemoveEntitlementViewClicked(issueItem: LibraryIssueItem) {
        // Remembers the issue so a pending remove-checkout dialog can be saved.
        currentDeleteIssueItem = issueItem
        showRemoveCheckoutDialogFor(issueItem)
    }

    override fun onCancelDownloadingIssue(issueItem: LibraryIssueItem) {
        presenter.onLoadingIssueCancelled(issueItem)
    }

    override fun showDownloadNetworkError(exception: Throwable, issueItem: LibraryIssueItem) {
        // Returns early when detached, since getString needs a context; retry reopens the issue.
        activity ?: return
        showSnackbar(getString(R.string.network_error), getString(R.string.retry),
                View.OnClickListener { presenter.openIssueItem(issueItem) })
    }

    override fun showDownloadUnexpectedError(exception: Throwable, issueItem: LibraryIssueItem) {
        activity ?: return
        showSnackbar(getString(R.string.unexpected_error), getString(R.string.retry),
                View.OnClickListener { presenter.openIssueItem(issueItem) })
    }

    override fun onDeletionDone() {
        deletionDialog?.dismiss()
        // Tells other subscribers that deletion finished, then leaves bulk mode.
        EventBus.getDefault().post(DeletionDoneEvent)
        presenter.toggleBulkMode(isBulkModeEnabled = false)
    }

    /**
     * A page number wins over an article id; with neither, the issue opens as from a deep link.
     */
    override fun openReader(publicationId: Int, issueId: Int, pageNumber: Int?, articleId: Int?) {
        if (pageNumber != null) {
            presenter.openPdfIssuePage(publicationId, issueId, pageNumber)
        } else if (articleId != null) {
            presenter.openIssueArticleById(publicationId, issueId, articleId)
        } else {
            presenter.openIssueItemFromDeeplink(publicationId, issueId)
        }
    }

    override fun onResume() {
        super.onResume()
        // The check avoids registering twice, which EventBus rejects with an exception;
        // setMenuVisibility may already have registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        presenter.registerDownloadListener()
    }

    /**
     * Leaves bulk mode and closes any showing dialog, marking it in a restore flag that
     * onSaveInstanceState then writes out. Each visibility check must run before its dismiss.
     */
    override fun onPause() {
        EventBus.getDefault().unregister(this)
        presenter.unregisterDownloadListener()
        presenter.toggleBulkMode(false)
        if (isDeletionDialogVisible()) {
            deletionDialog?.dismiss()
            restoreDeleteDialogState = true
        }
        if (isBulkDeletionDialogVisible()) {
            bulkDeletionDialog?.dismiss()
            restoreBulkDeleteDialogState = true
        }
        if (isRemoveCheckoutDialogVisible()) {
            removeCheckoutDialog?.dismiss()
            restoreRemoveCheckoutDialogState = true
        }
        if (isSortDialogVisible()) {
            getSortDialogFragment()?.dismiss()
            restoreFilterDialogState = true
        }
        if (isBookmarkDeletionDialogVisible()) {
            bookmarkDeletionDialog?.dismiss()
            restoreDeleteBookmarksDialog = true
        }
        super.onPause()
    }

    override fun onDetach() {
        super.onDetach()
        // Clears any snackbar once the fragment leaves its activity.
        clearSnackBar()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results with the listed request codes reload the library, as a
        // non-initial load.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ActivityNavigator.SIGN_IN_REQUEST, 64206, in 1004..1012 -> loadLibrary(isInitialLoad = false)
            }
        }
    }

    override fun onPublicationClicked(id: Int, publicationName: String) {
        presenter.onPublicationItemClicked(publicationName, id)
    }

    override fun onSelectAllChanged(isChecked: Boolean) {
        // The selection changes first, then the presenter refreshes the view for it.
        presenter.toggleSelectAll(isChecked)
        presenter.refreshViewAfterSelect()
    }

    fun onSomethingChanged() {
        // Renders as loaded: pushes the current data sets to the tabs, hides loaders and shows the
        // library.
        render(LibraryStatus.Loaded)
    }

    override fun setToolbarMenuVisibility(visible: Boolean) {
        // Turns this fragment's whole options menu on or off.
        setHasOptionsMenu(visible)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            // Filter opens the sort dialog through the presenter; edit enters bulk mode without
            // select-all.
            R.id.filter_action -> {
                presenter.onFilterActionSelected()
                true
            }
            R.id.edit_action -> {
                toggleBulkMode(isBulkMode = true, isSelectAll = false)
                true
            }
            R.id.search_action -> {
                // Returns true only when the search view was collapsed; an already expanded view
                // passes the event on to the default handling.
                val isExpanded = searchView?.let { it.isExpanded() } ?: false
                presenter.toggleSearchAction(isVisible = isExpanded)
                !isExpanded
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    override fun toggleBulkMode(isBulkMode: Boolean, isSelectAll: Boolean) {
        presenter.toggleBulkMode(isBulkMode, isSelectAll)
    }

    override fun onLibrarySearchViewCollapsed() {
        // Re-applies the stored query and rebuilds the menu so the filter and edit items come
        // back.
        activity?.invalidateOptionsMenu()
        executeSearch(presenter.searchQuery)
        presenter.toggleSearchAction(isVisible = false)
    }


    override fun onSortSelected(sortingSelected: SortType) {
        presenter.sortingSelected = sortingSelected
        // Menu invalidation re-runs configureEditModeEnableConfig, which updates the edit item and
        // the grouping for the new sort.
        activity?.invalidateOptionsMenu()
    }

    override fun onDismissLibrarySort() {
        // The user closed the sort dialog, so it is no longer marked for restore.
        restoreFilterDialogState = false
    }

    override fun showProgress() {
        (activity as AppCompatActivity?)?.showProgress(false)
    }

    override fun hideProgress() {
        (activity as AppCompatActivity?)?.hideProgress()
    }

    override fun informParent() {
        // Marks the host activity's result as OK for the screen that started it.
        activity?.setResult(Activity.RESULT_OK)
    }

    override fun showUnexpectedError(e: Throwable) {
        // Logs under this class's tag and shows a short toast.
        Log.e(TAG, "deletion error", e)
        Toast.makeText(context, R.string.unexpected_error, Toast.LENGTH_SHORT).show()
    }

    override fun showMyLibrarySnackBar(message: String, actionText: String, onClick: View.OnClickListener) {
        showSnackbar(message, actionText, onClick)
    }

    override fun showMessage(message: String) = showSnackbar(message)

    fun hideSelectAllView() {
        // Clears select-all before hiding the bar so no selection stays behind.
        onSelectAllChanged(false)
        requireView().findViewById<SelectAllView>(ResourceIds.library_select_all)?.run { hide() }
    }

    fun showSelectAllView() {
        // The listener is attached again each time the bar is shown.
        requireView().findViewById<SelectAllView>(ResourceIds.library_select_all)?.run { setOnSelectAllListener(this@LibraryFragment) }
        requireView().findViewById<SelectAllView>(ResourceIds.library_select_all)?.run { show() }
    }

    fun showFetchZenithIdError() {
        Toast.makeText(activity,
                getString(R.string.error_retrieving_google_account),
                Toast.LENGTH_SHORT).show()
    }

    override fun showCheckoutExpiredMessage(publicationId: Int, issueId: Int) {
        // The cached builder gets a new Renew button on each call, bound to this issue; Cancel was
        // set when the builder was made.
        renewExpiredCheckoutDialogBuilder?.apply {
            setPositiveButton(R.string.renew) { _, _ ->
                presenter.renewSubscription(publicationId, issueId,
                        getString(R.string.an_value_open_issue_profile_source_screen_renew_sub))
            }
            create()?.show()
        }
    }

    override fun onDestroyActionMode() {
        // Closing the action mode by any route leaves bulk mode in the presenter.
        presenter.toggleBulkMode(isBulkModeEnabled = false)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Also registers for EventBus when the fragment is visible and not yet registered, so
        // sticky events can arrive before onResume.
        if (isVisible && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun setFragmentsDataSets() {
        // Each tab fragment gets the presenter data set that matches its tab id; any other id gets
        // nothing.
        fun LibraryItemsFragment.setCriteriaDataSet() = when (libraryTabId) {
            LibraryTabId.ISSUES -> setDataSet(this@LibraryFragment.presenter.dataSet)
            LibraryTabId.DOWNLOADED -> setDataSet(this@LibraryFragment.presenter.downloadedDataSet)
            LibraryTabId.ARCHIVED -> setDataSet(this@LibraryFragment.presenter.archivedDataSet)
            LibraryTabId.BOOKMARKS -> setDataSet(this@LibraryFragment.presenter.bookmarksDataSet)
            else -> Unit
        }

        getFragments().forEach { it.setCriteriaDataSet() }
    }

    private fun setUpViewPager() {
        val fragmentManager = childFragmentManager
        // Tab titles come from a string array and keys from fragmentKeys; the adapter pairs them.
        val fragmentTitles = resources.getStringArray(R.array.my_library_tabs)
        pagerAdapter = LibraryPagerAdapter(fragmentManager, fragmentTitles, fragmentKeys)
        // Keeping fragmentKeys.size pages off screen keeps every tab fragment alive, so
        // getFragments can reach all of them at once.
        requireView().findViewById<LockableViewPager>(ResourceIds.library_view_pager)?.offscreenPageLimit = fragmentKeys.size
        requireView().findViewById<LockableViewPager>(ResourceIds.library_view_pager)?.adapter = pagerAdapter
        // On a page switch the presenter is told, and the toolbar scroll is worked out again for
        // the new page's empty state.
        requireView().findViewById<LockableViewPager>(ResourceIds.library_view_pager)?.onPageSelected {
            presenter.onPageChanged()
            setCollapsingToolbar()
        }
        requireView().findViewById<TabLayout>(ResourceIds.library_tab_layout)?.setupWithViewPager(requireView().findViewById(ResourceIds.library_view_pager))
        // Tablets use fixed tabs that share the width; phones use scrollable tabs.
        if (resources.getBoolean(com.calnovo.sdk.R.bool.isTablet)) {
            requireView().findViewById<TabLayout>(ResourceIds.library_tab_layout).tabMode = TabLayout.MODE_FIXED
        } else {
            requireView().findViewById<TabLayout>(ResourceIds.library_tab_layout).tabMode = TabLayout.MODE_SCROLLABLE
        }
        showTabsIfNeeded()
    }

    private fun setFragmentsListeners() {
        // Each child fragment reports item clicks and bulk actions back to this fragment.
        getFragments().forEach {
            it.setLibraryIssuesListener(this)
            it.setLibraryBulkActionsListener(this)
        }
    }

    private fun showTabsIfNeeded() {
        // TabLayout is looked up through its HorizontalScrollView superclass; only its visibility
        // is set.
        requireView().findViewById<HorizontalScrollView>(ResourceIds.library_tab_layout)?.let {
            it.visibility = if (areTabsEnabled) View.VISIBLE else View.GONE
        }
    }

    override fun onDialogCancelIssueSuccess() {
        presenter.updateIssueAsCancelled()
    }

    override fun dismissForbiddenDialogError() {
        forbiddenDownloadDialog?.apply {
            if (isAdded) {
                dismiss()
                forbiddenDownloadDialog = null
            }
        }

    }

    override fun showForbiddenDownloadByUserPreferencesError(issueItem: LibraryIssueItem) {
        // Passes only the publication and issue ids, leaving page and article at the other
        // overload's declared defaults.
        showForbiddenDownloadByUserPreferencesError(issueItem.publicationId, issueItem.issueId)
    }

    override fun showForbiddenDownloadByUserPreferencesError(publicationId: Int, issueId: Int, pageNumber: Int?, articleId: Int?) {
        // Shows a dialog only while added and while none is tracked, using the child fragment
        // manager.
        if (isAdded && forbiddenDownloadDialog == null) {
            forbiddenDownloadDialog = ForbiddenDownloadDialog.newInstance(publicationId, issueId, pageNumber, articleId)
            forbiddenDownloadDialog?.show(childFragmentManager, ForbiddenDownloadDialog.TAG)
        }
    }

    override fun onDialogClosed() {
        forbiddenDownloadDialog = null
    }

    private fun setCollapsingToolbar() {
        // Pins the toolbar when the current page's fragment reports an empty library and lets it
        // scroll otherwise; with no pager it does nothing. With two fragments and position 2, the
        // check is skipped and scrolling stays on.
        val currentPosition = viewPagerPosition ?: return

        // last fragment index = fragments size - 1 (i.e. current position = 0, fragments size = 1, last fragment index = 0)
        val hasEnoughSizeToEvaluateEmptyState = getFragments().size > currentPosition
        if (hasEnoughSizeToEvaluateEmptyState) {
            val currentFragment = getFragment(getLibraryTabIdByPosition(currentPosition))
            if (currentFragment is LibraryViewCallbacks && currentFragment.isEmptyLibrary()) {
                collapsingToolbarScroll(false)
                return
            }
        }

        collapsingToolbarScroll(true)
    }

    private fun collapsingToolbarScroll(shouldScroll: Boolean = true) {
        val param = collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
        // Scroll plus enter-always lets the toolbar collapse on scroll and return on any upward
        // scroll; no-scroll pins it.
        if (shouldScroll)
            param.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        else
            param.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
    }

    private fun changeStatusBarColor(colorRes: Int) {
        activity?.let {
            val window = it.window
            // This flag must be set for statusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            context?.let { context ->
                window.statusBarColor = ContextCompat.getColor(context, colorRes)
            }
        }
    }

    fun toggleViewPagerSwipe(isEnabled: Boolean) {
        // Locks or unlocks both pager swipes and the tabs; unlocking also re-checks whether the
        // tabs should show.
        requireView().findViewById<LockableViewPager>(ResourceIds.library_view_pager)?.setSwipeable(isEnabled)
        if (isEnabled) {
            showTabsIfNeeded()
            requireView().findViewById<TabLayout>(ResourceIds.library_tab_layout).enable()
        } else {
            requireView().findViewById<TabLayout>(ResourceIds.library_tab_layout).disable()
        }
    }

    override fun toggleSwipeToRefresh(shouldBeEnabled: Boolean) {
        getFragments().forEach { it.toggleSwipeToRefresh(shouldBeEnabled) }
    }

    /**
     * Follows fragmentKeys order and skips tabs whose fragment the adapter does not hold yet, so
     * the list can be shorter than the key list.
     */
    private fun getFragments(): List<LibraryItemsFragment> {
        val fragments = arrayListOf<LibraryItemsFragment>()
        fragmentKeys.forEach { tabId ->
            getFragment(tabId)?.run { fragments.add(this) }
        }
        return fragments
    }

    /**
     * Reads the adapter off the pager view rather than pagerAdapter, and yields null when the
     * pager has no LibraryPagerAdapter.
     */
    private fun getFragment(libraryTabId: LibraryTabId) = (requireView().findViewById<LockableViewPager?>(ResourceIds.library_view_pager)?.adapter as? LibraryPagerAdapter)?.getFragment(libraryTabId)

    override val viewPagerPosition: Int?
        get() = requireView().findViewById<LockableViewPager?>(ResourceIds.library_view_pager)?.currentItem

    /**
     * Out-of-range positions fall back to the issues tab: with keys [ISSUES, BOOKMARKS], position
     * 5 gives ISSUES.
     */
    override fun getLibraryTabIdByPosition(position: Int) = fragmentKeys.getOrNull(position)
            ?: LibraryTabId.ISSUES

    private fun refreshIsGroupingByPublication() {
        // Grouping by publication is on only under alphabetical sort, and only outside a
        // single-publication view.
        if (!isInPublicationDetail) {
            getFragments().forEach { fragment -> fragment.isGroupingByPublication = presenter.sortingSelected is AlphabeticalSortType }
        }
    }

    override fun render(status: LibraryStatus) {
        // Maps presenter states to view work: loading toggles the child loaders, data changes push
        // the data sets, and loaded also hides loaders and shows the library.
        when (status) {
            is LibraryStatus.LoadingStatus -> {
                showLoading(status.showLoading)
            }
            is LibraryStatus.DataChanged -> {
                setFragmentsDataSets()
            }
            is LibraryStatus.Loaded -> {
                setFragmentsDataSets()
                hideLoading()
                showLibrary()
            }
            is LibraryStatus.SyncStatus -> {
                // The sync view is hidden first. Syncing then locks refresh and swipe, pushes the
                // data sets and shows the sync view again.
                hideSyncInProgress()
                when (status.syncStatus) {
                    LibrarySyncStatus.SYNCING -> {
                        toggleSwipeToRefresh(shouldBeEnabled = false)
                        toggleViewPagerSwipe(isEnabled = false)
                        setFragmentsDataSets()
                        showSyncInProgress()
                    }
                    LibrarySyncStatus.SYNCED -> {
                        toggleSwipeToRefresh(shouldBeEnabled = true)
                        toggleViewPagerSwipe(isEnabled = true)
                        showLibrary()
                    }
                    // An error unlocks the UI as synced does, but offers a retry snackbar instead
                    // of showing the library.
                    LibrarySyncStatus.ERROR -> {
                        toggleSwipeToRefresh(shouldBeEnabled = true)
                        toggleViewPagerSwipe(isEnabled = true)
                        showSyncError()
                    }
                }
            }
            is LibraryStatus.ErrorStatus -> {
                // Loaders are hidden before the error is shown, and the error type picks the
                // handler.
                hideLoading()
                when (status.errorType) {
                    LibraryAction.Idle -> onUnexpectedError()
                    LibraryAction.Busy -> onNetworkError()
                    LibraryAction.Done -> clear()
                }
            }
        }
    }
}
