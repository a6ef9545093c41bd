/*
 * Runs the home screen: a bottom navigation bar whose tab ids become fragment keys, a view pager
 * backed by HomeTabsAdapter, a toolbar, a bottom sheet of actions for library issues, and a
 * sign-in fragment laid over the library tab. A tab selection goes through
 * onNavigationItemSelected to onTabClicked, which waits until the adapter holds a fragment for
 * every key, then moves the pager and updates sign-in visibility, while refreshToolbar sets the
 * title and search mode. defaultTabMenuId is shared state: it comes from a resource or saved state
 * and is changed by deep links, goToLibrary and openStorefront, and back presses return to it.
 * Intent extras are checked in onNewIntent and onResume, and most checks remove the extras they
 * act on so a later resume does not repeat them.
 */
package com.calnovo.baseapplication.common.presentation.home.view.activity

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.database.DataSetObserver
import android.os.Bundle
import android.os.Parcelable
import android.provider.SearchRecentSuggestions
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.audiencemedia.app286.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.modules.analytics.tracking.core.AnalyticsTracker
import app.navigation.ActivityNavigator
import app.purchase.presenter.SubscriptionModesPresenter
import app.search.RecentSearchPreferences
import app.drawable.presentation.ScreenPresenter
import com.calnovo.baseapplication.common.presentation.authentication.view.fragment.SignInFragment
import com.calnovo.baseapplication.common.presentation.authentication.view.fragment.SignInFragmentFactory
import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity
import com.calnovo.baseapplication.common.presentation.common.view.custom.BottomSheetManager
import com.calnovo.baseapplication.common.presentation.common.view.custom.CalnovoBottomSheetElement
import com.calnovo.baseapplication.common.presentation.core.di.component.HomeComponent
import com.calnovo.baseapplication.common.presentation.core.di.module.HomeModule
import com.calnovo.baseapplication.common.presentation.core.navigation.FragmentTransactions
import com.calnovo.baseapplication.common.presentation.events.model.home.HomeEvent
import com.calnovo.baseapplication.common.presentation.home.service.ConnectionListener
import app.library.model.LibraryIssueItem
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryFragment
import com.calnovo.baseapplication.common.presentation.listener.BottomSheetListener
import com.calnovo.baseapplication.common.presentation.listener.HomeNavigationListener
import com.calnovo.baseapplication.common.presentation.listener.SearchFragmentListener
import app.search.view.SearchFragment
import app.settings.ui.BaseSettingsFragment
import com.calnovo.baseapplication.common.presentation.storefront.view.fragment.StorefrontFragment
import com.calnovo.common.presentation.view.ToolbarHost
import com.calnovo.common.presentation.view.CalnovoToolbar
import app.drawable.presentation.util.ViewUtils
import app.drawable.ui.extensions.hideProgress
import app.drawable.ui.extensions.showProgress
import com.calnovo.sdk.domain.model.external.ArticleInformation

import kotlinx.android.synthetic.main.activity_home.*

import org.greenrobot.eventbus.EventBus

import javax.inject.Inject

/**
 * Implements the bottom bar, bottom sheet element, search fragment and home navigation callbacks,
 * so tab fragments and custom views report back to this activity instead of navigating on their
 * own.
 */
class HomeActivity : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener, HomeView,
    ToolbarHost, BottomSheetListener, HomeNavigationListener, CalnovoBottomSheetElement.ElementClickListener,
    CalnovoBottomSheetElement.ElementEnabledListener, SearchFragmentListener {

  /**
   * Keys for intent extras and saved state; TAB_MENU_ID_EXTRA serves both as a deep-link extra
   * naming the tab to open and as the saved-state key for the visible tab.
   */
  companion object {
    private const val ACTION_MENU_EXTRA = "ACTION_MENU_EXTRA"
    private const val TAB_MENU_ID_EXTRA = "TAB_MENU_ID_EXTRA"
    private const val SIGN_IN_TAG = "SIGN_IN_TAG"
    private const val ISSUE_ID = "ISSUE_ID"
    private const val PUBLICATION_ID = "publication_id"
    private const val PAGE_INDEX = "PAGE_INDEX"
    private const val SOURCE_SCREEN = "SOURCE_SCREEN"
    private const val ARTICLE_ID = "ARTICLE_ID"
    private const val REQUEST_CODE = "REQUEST_CODE"
  }

  @Inject
  lateinit var presenter: HomePresenter

  @Inject
  lateinit var recentSearchRepository: RecentSearchPreferences

  override fun getPresenter(): ScreenPresenter = presenter

  /**
   * Built lazily because it reads bottom_bar, which exists only after setContentView, and the
   * Explore key asks the injected presenter. Keys follow the bar's tab order, and ids with no
   * mapping become Shop. Its size is the fragment count that
   * doOnAdapterCompletedRenderingFragments waits for.
   */
  private val fragmentKeys: List<HomeTabsAdapter.FragmentKey> by lazy {
    val listOfKeys = ArrayList<HomeTabsAdapter.FragmentKey>()
    bottom_bar.getTabIds().forEach {
      listOfKeys.add(getFragmentKeyForMenuItem(it))
    }

    listOfKeys
  }

  /**
   * Set in setViewPager and dropped in onDestroy, so each adapter?. call becomes a no-op once the
   * activity is destroyed.
   */
  private var adapter: HomeTabsAdapter? = null
  private var adapterDataSetObserver: DataSetObserver? = null
  /**
   * Last pager position set through setCurrentItem.
   */
  private var currentItem: Int = 0
  /**
   * Read by onCreateOptionsMenu and saved across recreation, so the search menu comes back if the
   * search tab was showing.
   */
  private var enableOptionsMenu: Boolean = false
  private var signInFragment: SignInFragment? = null
  private var bottomSheetManager: BottomSheetManager? = null
  private lateinit var toolbar: CalnovoToolbar
  /**
   * Home tab: back presses return here, deep links and library or storefront navigation overwrite
   * it, and setBottomBar replaces it with Shop if the bar does not show it.
   */
  private var defaultTabMenuId = R.id.menu_shop

  /**
   * Returns a string resource for the toolbar title, or null, which makes refreshToolbar hide the
   * title. The Explore tab may carry another label: if its title differs from the Explore string,
   * the latest-news title is used.
   */
  private fun getToolbarTitle(item: MenuItem) = when (item.itemId) {
    R.id.menu_shop -> null
    R.id.menu_search -> R.string.search
    R.id.menu_explore -> if (item.title != getString(R.string.tab_title_explore)) R.string.tab_title_latest_news else R.string.tab_title_explore
    R.id.menu_read -> R.string.my_library_title
    R.id.menu_account -> R.string.tab_title_profile
    else -> null
  }

  /**
   * Picks the analytics label for a tab click; the Explore check mirrors getToolbarTitle, so a
   * relabelled Explore tab reports the latest-news click. Unknown ids return null and nothing is
   * tracked.
   */
  private fun getTabClickEventTitle(item: MenuItem) = when (item.itemId) {
    R.id.menu_shop -> R.string.an_click_menu_shop
    R.id.menu_search -> R.string.an_click_search
    R.id.menu_explore -> if (item.title == getString(R.string.tab_title_explore)) R.string.an_click_menu_explore else R.string.an_click_latest_news_icon
    R.id.menu_read -> R.string.an_click_menu_read
    R.id.menu_account -> R.string.an_click_menu_more
    else -> null
  }

  /**
   * Order matters: injection comes before getViews because fragmentKeys queries the presenter.
   * Restored state is read after initDefaults so it overrides the resource default. setBottomBar,
   * inside getViews, then checks that default against the bar before the tab is selected and the
   * toolbar is drawn.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initializeInjector()
    initDefaults()
    checkRestoringState(savedInstanceState)
    getViews()
    trackEventAppStart()
    selectActionOnBottomBar(defaultTabMenuId)
    refreshToolbar(defaultTabMenuId)
    presenter.registerSessionStart()
  }

  /**
   * Only inflates the menu while the search tab has set enableOptionsMenu; showOptionsMenu and
   * hideOptionsMenu call invalidateOptionsMenu so this runs again. It returns true in both cases,
   * so an empty menu is still shown.
   */
  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    if (enableOptionsMenu) {
      menuInflater.inflate(R.menu.menu_home, menu)
      this.toolbar.setSearchMode(true)
    }

    return true
  }

  /**
   * Reports the accumulated reading time as one analytics event each time the activity is
   * destroyed.
   */
  override fun onDestroy() {
    this.adapter = null
    val attributes = HashMap<String, String>()
    attributes.put(getString(R.string.an_param_reading_time), AnalyticsTracker.readingTime().toString())
    AnalyticsTracker.trackEventWithParams(getString(R.string.an_event_reading_time), attributes)
    super.onDestroy()
  }

  /**
   * Every tab fragment and the sign-in fragment get the raw result first. Only on RESULT_OK does
   * the activity act on it itself, keyed by the request code chosen below.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    getFragments()
        .forEach {
          it?.onActivityResult(requestCode, resultCode, data)
        }
    signInFragment?.onActivityResult(requestCode, resultCode, data)

    if (Activity.RESULT_OK == resultCode) {
      // A specific login request code in the result takes precedence over the original one
      val resultRequestCode = if (data?.hasExtra("EXTRA_SPECIFIC_LOGIN_REQUEST_CODE") == true) {
        data.getIntExtra("EXTRA_SPECIFIC_LOGIN_REQUEST_CODE", -1)
      } else {
        requestCode
      }

      // Example: a result for SIGN_IN_REQUEST whose data holds EXTRA_SPECIFIC_LOGIN_REQUEST_CODE
      // 1002 goes to showFeaturedArticle, not onLoginDone; without that extra, SIGN_IN_REQUEST
      // itself selects onLoginDone.
      when (resultRequestCode) {
        ActivityNavigator.SIGN_IN_REQUEST, 1005, SubscriptionModesPresenter.SUBSCRIPTION_SIGN_IN_REQUEST -> onLoginDone()
        1002 -> showFeaturedArticle(data)
        // Returns to the home tab only when the result asks to discover new magazines.
        1004 -> {
          if (data?.getBooleanExtra("EXTRA_IS_DISCOVER_NEW_MAGAZINES", false) == true) {
            selectActionOnBottomBar(defaultTabMenuId)
          }
        }
      }
    }
  }

  /**
   * Removes the sign-in overlay before shouldShowSignIn runs again, then passes a successful
   * sign-in result with null data to the Read and Shop fragments. goToLibrary does nothing if the
   * library is already showing, and the account settings presenter refreshes last.
   */
  override fun onLoginDone() {
    removeSignInFragment()
    shouldShowSignIn()
    adapter?.notifyDataSetChanged()
    getFragment(HomeTabsAdapter.FragmentKey.Read)?.onActivityResult(ActivityNavigator.SIGN_IN_REQUEST, Activity.RESULT_OK, null)
    getFragment(HomeTabsAdapter.FragmentKey.Shop)?.onActivityResult(ActivityNavigator.SIGN_IN_REQUEST, Activity.RESULT_OK, null)
    goToLibrary()
    (getFragment(HomeTabsAdapter.FragmentKey.Account) as? BaseSettingsFragment)?.injectedPresenter?.onRefresh()
  }

  /**
   * Returning true tells the navigation view to mark the item as selected.
   */
  override fun onNavigationItemSelected(item: MenuItem): Boolean {
    onTabClicked(item)
    refreshToolbar(item)
    return true
  }

  /**
   * Handles a search intent and the navigation extras of a new intent.
   */
  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)

    // The query is stored in recent search suggestions under the repository's authority and mode,
    // then forwarded to the search fragment only if the adapter already holds one.
    if (intent != null && Intent.ACTION_SEARCH == intent.action) {
      val query = intent.getStringExtra(SearchManager.QUERY)
      val suggestions = SearchRecentSuggestions(this,
          recentSearchRepository.getRecentSearchAuthority(),
          recentSearchRepository.getRecentSearchMode())
      suggestions.saveRecentQuery(query, null)
      val searchFragment = getFragment(HomeTabsAdapter.FragmentKey.Search) as? SearchFragment
      searchFragment?.performSearch(query)
    }

    // Check if we are opening a deep link
    checkDeepLinkNavigation(intent)

    // Check to open a featured article
    checkToOpenFeaturedArticle(intent)

    // Check if we have to open the subscription dialog
    checkToOpenSubscriptionDialog(intent)

    // Check if we have to open the magazine profile or reader
    checkToOpenMagazineProfileOrReader(intent)

    // Check if we have to refresh the fragments
    checkToRefreshFragments(intent)
  }

  /**
   * Paired with registerServices in onResume, so services are only registered while the activity
   * is resumed.
   */
  override fun onPause() {
    super.onPause()
    presenter.unregisterServices()
  }

  /**
   * Lets the adapter rebuild its fragment references after the system restores state.
   */
  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    adapter?.restore()
  }

  override fun onResume() {
    super.onResume()
    // Clears any sticky HomeEvent, so it is not delivered again the next time something
    // subscribes.
    EventBus.getDefault().removeStickyEvent(HomeEvent::class.java)

    // Check if we are opening a deep link
    checkDeepLinkNavigation(intent)

    // Check to open a featured article
    checkToOpenFeaturedArticle(intent)

    // Check to open a magazine
    checkToOpenMagazineProfileOrReader(intent)

    // Sign-in visibility is checked again on each resume, because the login state may have changed
    // while the activity was in the background.
    adapter?.restore()
    shouldShowSignIn()
    presenter.registerServices()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Saves the visible tab, not defaultTabMenuId, so after recreation the visible tab becomes the
    // home tab.
    outState.putInt(TAB_MENU_ID_EXTRA, bottom_bar.getCurrentTabMenuId())
    outState.putBoolean(ACTION_MENU_EXTRA, enableOptionsMenu)
  }

  /**
   * An open bottom sheet is closed first. Otherwise the activity exits only from the home tab; on
   * any other tab, back selects the home tab. Example: with Shop as home and Search showing, the
   * first back shows Shop and the second leaves.
   */
  override fun onBackPressed() {
    val isBottomSheetShowing = bottomSheetManager?.isBottomSheetShowing() == true
    if (isBottomSheetShowing) {
      bottomSheetManager?.hideBottomSheet()
      ll_cover_for_bottom_sheet?.let { ViewUtils.hide(it) }
    } else {
      val currentTabMenuId = bottom_bar?.getCurrentTabMenuId()
      if (currentTabMenuId == defaultTabMenuId) {
        super.onBackPressed()
      } else {
        selectActionOnBottomBar(defaultTabMenuId)
      }
    }
  }

  /**
   * Expanding the app bar makes the toolbar visible again after it has scrolled away; hideBars
   * collapses it.
   */
  override fun showBars() {
    findViewById<AppBarLayout>(R.id.app_bar)
        ?.setExpanded(true)
  }

  override fun hideBars() {
    findViewById<AppBarLayout>(R.id.app_bar)
        ?.setExpanded(false)
  }

  override fun showBlockingProgress() {
    showProgress(false)
  }

  override fun hideBlockingProgress() {
    hideProgress()
  }

  override fun showUnexpectedError() {
    Toast.makeText(this, R.string.unexpected_error, Toast.LENGTH_LONG).show()
  }

  override fun getCoordinatorLayout(): CoordinatorLayout {
    return coordinator_layout
  }

  /**
   * Also makes Read the home tab, so later back presses return to the library rather than the
   * earlier default.
   */
  override fun goToLibrary() {
    if (getCurrentFragment() !is LibraryFragment) {
      defaultTabMenuId = R.id.menu_read
      refreshFragment()
    }
  }

  /**
   * Nothing happens if the adapter has no library fragment.
   */
  override fun openReader(publicationId: Int, issueId: Int, pageIndex: Int?, articleId: Int?) {
    getLibraryFragment()?.openReader(publicationId, issueId, pageIndex, articleId)
  }

  /**
   * The cover view is shown behind the sheet; tapping it calls hideBottomSheet through the
   * listener set in initializeBottomSheet.
   */
  override fun setupBottomSheetElements(issueItem: LibraryIssueItem) {
    ll_cover_for_bottom_sheet?.let { ViewUtils.show(it) }
    bottomSheetManager?.setupBottomSheet(this, this, issueItem)
    bottomSheetManager?.showBottomSheet()
  }

  override fun hideBottomSheet() {
    ll_cover_for_bottom_sheet?.let { ViewUtils.hide(it) }
    bottomSheetManager?.hideBottomSheet()
  }

  override fun openStorefront() {
    if (getCurrentFragment() !is StorefrontFragment) {
      defaultTabMenuId = R.id.menu_shop
      refreshFragment()
    }
  }

  /**
   * Each action closes the sheet before it is passed to the library fragment. Archive carries an
   * enabled flag and arrives through onElementEnabled, so clicks on it are ignored here.
   */
  override fun onBottomSheetElementClick(elementId: Int, issueItem: LibraryIssueItem) {
    when (elementId) {
      R.id.bottom_sheet_item_download -> {
        hideBottomSheet()
        getLibraryFragment()?.onDownloadEntitlementViewClicked(issueItem)
      }
      R.id.bottom_sheet_item_remove -> {
        hideBottomSheet()
        getLibraryFragment()?.onRemoveEntitlementViewClicked(issueItem)
      }
      R.id.bottom_sheet_item_delete -> {
        hideBottomSheet()
        getLibraryFragment()?.onDeleteEntitlementViewClicked(issueItem)
      }
      R.id.bottom_sheet_item_archive -> {
      } // Handled in ElementEnabledListener
      else -> {
        hideBottomSheet()
      }
    }
  }

  /**
   * Only the archive element reacts, passing its enabled state to the library fragment before the
   * sheet is closed.
   */
  override fun onElementEnabled(elementId: Int, issueItem: LibraryIssueItem, enabled: Boolean) {
    when (elementId) {
      R.id.bottom_sheet_item_archive -> {
        getLibraryFragment()?.onArchiveEntitlementViewClicked(issueItem, enabled)
        hideBottomSheet()
      }
    }
  }

  /**
   * Repeats the search from the activity's launch intent once the search fragment exists, for the
   * case where the search intent arrived before that fragment was created.
   */
  override fun onSearchFragmentLoaded() {
    intent
        ?.let {
          if (Intent.ACTION_SEARCH == it.action) {
            val query = this.intent.getStringExtra(SearchManager.QUERY)
            val suggestions = SearchRecentSuggestions(
                applicationContext,
                recentSearchRepository.getRecentSearchAuthority(),
                recentSearchRepository.getRecentSearchMode())
            suggestions.saveRecentQuery(query, null)
            (getFragment(HomeTabsAdapter.FragmentKey.Search) as? SearchFragment)?.performSearch(query)
          }
        }
  }

  /**
   * Ids that match no tab fall back to Shop. Explore is the only key that takes a parameter,
   * namely whether latest news is included, which comes from the presenter.
   */
  private fun getFragmentKeyForMenuItem(menuItemId: Int): HomeTabsAdapter.FragmentKey {
    return when (menuItemId) {
      R.id.menu_account -> HomeTabsAdapter.FragmentKey.Account
      R.id.menu_explore -> {
        val includeLatestNews = presenter.isLatestNewsIncluded()
        HomeTabsAdapter.FragmentKey.Explore(includeLatestNews)
      }
      R.id.menu_read -> HomeTabsAdapter.FragmentKey.Read
      R.id.menu_search -> HomeTabsAdapter.FragmentKey.Search
      R.id.menu_shop -> HomeTabsAdapter.FragmentKey.Shop
      else -> HomeTabsAdapter.FragmentKey.Shop
    }
  }

  /**
   * The requested tab becomes the home tab. The extra is removed so the next resume does not
   * switch tabs again.
   */
  private fun checkDeepLinkNavigation(intent: Intent?) {
    if (intent?.hasExtra(TAB_MENU_ID_EXTRA) == true) {
      defaultTabMenuId = intent.getIntExtra(TAB_MENU_ID_EXTRA, defaultTabMenuId)
      intent.removeExtra(TAB_MENU_ID_EXTRA)
      refreshFragment()
    }
  }

  /**
   * Runs before getViews. A bundle without the tab key yields 0, which setBottomBar later replaces
   * with Shop if the bar does not show it.
   */
  private fun checkRestoringState(savedInstanceState: Bundle?) {
    savedInstanceState?.let {
      enableOptionsMenu = it.getBoolean(ACTION_MENU_EXTRA)
      defaultTabMenuId = it.getInt(TAB_MENU_ID_EXTRA)
    }
  }

  /**
   * Both ISSUE_ID and FEATURED_ARTICLE_ID must be present and neither may be -1. The extras are
   * removed only after a successful open, so an intent where either is -1 keeps them.
   */
  private fun checkToOpenFeaturedArticle(intent: Intent?) {
    if (intent != null && null != intent.extras && intent.extras!!.containsKey(ISSUE_ID)
        && intent.extras!!.containsKey("FEATURED_ARTICLE_ID")) {
      val issueId = intent.getIntExtra(ISSUE_ID, -1)
      val articleId = intent.getIntExtra("FEATURED_ARTICLE_ID", -1)

      if (-1 != issueId && -1 != articleId) {
        presenter.openFeaturedArticle(issueId, articleId)
        intent.removeExtra(ISSUE_ID)
        intent.removeExtra("FEATURED_ARTICLE_ID")
      }
    }
  }

  /**
   * Needs both an issue and a publication id. PAGE_INDEX and ARTICLE_ID become null when absent,
   * which the presenter receives as "not given", and SOURCE_SCREEN is passed as it is.
   */
  private fun checkToOpenMagazineProfileOrReader(intent: Intent?) {
    if (intent != null && intent.hasExtra(ISSUE_ID) && intent.hasExtra(PUBLICATION_ID)) {
      val issueId = intent.getIntExtra(ISSUE_ID, -1)
      val publicationId = intent.getIntExtra(PUBLICATION_ID, -1)

      val pageIndex = if (intent.hasExtra(PAGE_INDEX)) {
        intent.getIntExtra(PAGE_INDEX, -1)
      } else {
        null
      }

      val articleId = if (intent.hasExtra(ARTICLE_ID)) {
        intent.getIntExtra(ARTICLE_ID, -1)
      } else {
        null
      }

      val sourceScreen = if (intent.hasExtra(SOURCE_SCREEN)) {
        intent.getStringExtra(SOURCE_SCREEN)
      } else {
        null
      }

      // These extras are removed before the presenter call, so a resume during or after the
      // navigation does not open the magazine a second time.
      intent.removeExtra(ISSUE_ID)
      intent.removeExtra(PUBLICATION_ID)
      intent.removeExtra(PAGE_INDEX)
      intent.removeExtra(ARTICLE_ID)
      presenter.openMagazineProfileOrReader(publicationId, issueId, pageIndex, articleId, sourceScreen)
    }
  }

  /**
   * Applies only when the intent names a publication with no issue, page or article. Example:
   * PUBLICATION_ID alone goes to the storefront fragment, while adding ISSUE_ID makes this check
   * skip it. The extras are left on the intent.
   */
  private fun checkToOpenSubscriptionDialog(intent: Intent?) {
    if (intent != null && null != intent.extras && intent.extras!!.containsKey(PUBLICATION_ID)
        && !intent.extras!!.containsKey(ISSUE_ID) && !intent.extras!!.containsKey(PAGE_INDEX) && !intent.extras!!.containsKey(ARTICLE_ID)) {
      val publicationId = intent.getIntExtra(PUBLICATION_ID, -1)

      if (-1 != publicationId) {
        val fragment = getFragment(HomeTabsAdapter.FragmentKey.Shop) as? StorefrontFragment
        fragment?.onSubscriptionDeeplinkOpened(publicationId)
      }
    }
  }

  /**
   * Replays the given request code to every tab fragment as RESULT_OK with null data; the extra is
   * kept.
   */
  private fun checkToRefreshFragments(intent: Intent?) {
    if (intent?.hasExtra(REQUEST_CODE) == true) {
      val requestCode = intent.getIntExtra(REQUEST_CODE, -1)
      getFragments()
          .forEach {
            it?.onActivityResult(requestCode, Activity.RESULT_OK, null)
          }
    }
  }

  /**
   * Runs the callback at once if the adapter has finished; otherwise it waits on a data set
   * observer. A pending observer is replaced, so only the latest request runs. Example: tapping
   * Read, then Search before rendering finishes, shows only Search. Nothing runs while adapter is
   * null.
   */
  private fun doOnAdapterCompletedRenderingFragments(onCompleted: () -> Unit) {
    adapter?.run {
      if (!isCompleted()) {
        adapterDataSetObserver?.let { unregisterDataSetObserver(it) }
        adapterDataSetObserver =
            object : DataSetObserver() {
              override fun onChanged() {
                super.onChanged()
                adapter?.let {
                  // Runs the callback only once the adapter holds one fragment per tab key.
                  // Earlier change notifications, while fewer fragments exist, are ignored. Once run,
                  // the observer goes, so a later change (a resume's restore) does not switch tabs again.
                  if (it.count == fragmentKeys.size) {
                    it.unregisterDataSetObserver(this)
                    adapterDataSetObserver = null
                    onCompleted()
                  }
                }
              }
            }
        adapterDataSetObserver?.let { registerDataSetObserver(it) }
      } else {
        onCompleted()
      }
    }
  }

  /**
   * True from CREATED upward, which includes STARTED and RESUMED, so a stopped but not destroyed
   * activity also counts.
   */
  private fun isActivityInForeground(): Boolean {
    val currentState = lifecycle.currentState
    return currentState.isAtLeast(Lifecycle.State.CREATED)
  }

  /**
   * The click is tracked even when the adapter is missing; the fragment key is worked out now,
   * before the deferred switch runs.
   */
  private fun onTabClicked(item: MenuItem) {
    trackEventOnTabClicked(item)

    if (adapter != null) {
      val fragmentKey = getFragmentKeyForMenuItem(item.itemId)
      doOnAdapterCompletedRenderingFragments {
        showFragment(fragmentKey)
      }
    }
  }

  /**
   * Null when the pager or its HomeTabsAdapter is missing, or when the adapter holds no fragment
   * at the current position.
   */
  private fun getCurrentFragment(): Fragment? {
    var currentFragment: Fragment? = null

    if (null != viewpager) {
      val position = viewpager.currentItem
      currentFragment = (viewpager?.adapter as? HomeTabsAdapter)?.getFragment(position)
    }

    return currentFragment
  }

  private fun getFragment(key: HomeTabsAdapter.FragmentKey): Fragment? {
    return (viewpager.adapter as? HomeTabsAdapter)?.getFragment(key)
  }

  /**
   * Keeps the order of fragmentKeys; entries are null for keys the adapter has not created yet,
   * and callers skip them with ?.
   */
  private fun getFragments(): List<Fragment?> {
    val listOfFragments = ArrayList<Fragment?>()

    fragmentKeys.forEach {
      listOfFragments.add(getFragment(it))
    }

    return listOfFragments
  }

  private fun getLibraryFragment(): LibraryFragment? {
    return getFragment(HomeTabsAdapter.FragmentKey.Read) as? LibraryFragment
  }

  private fun getPosition(key: HomeTabsAdapter.FragmentKey): Int? {
    return adapter?.getPosition(key)
  }

  /**
   * setContentView must come first because the helpers below look up views. setViewPager must come
   * after setBottomBar's views exist, since building fragmentKeys reads the bar's tab ids.
   */
  private fun getViews() {
    setContentView(R.layout.activity_home)
    initializeBottomSheet()
    setToolbar()
    setBottomBar()
    setViewPager()
  }

  private fun hideLibraryMenuOptions() {
    getLibraryFragment()?.setToolbarMenuVisibility(false)
  }

  /**
   * Clearing the flag and invalidating the menu makes onCreateOptionsMenu run again and inflate
   * nothing.
   */
  private fun hideOptionsMenu() {
    this.toolbar.setSearchMode(false)
    enableOptionsMenu = false
    invalidateOptionsMenu()
  }

  private fun hideSignInFragment() {
    FragmentTransactions.hide(supportFragmentManager, SIGN_IN_TAG)
  }

  private fun hideToolbarTitle() {
    toolbar.setTitleVisible(false)
  }

  /**
   * Looks up a view id from a name stored in a string resource. A name that matches no id gives 0,
   * and setBottomBar replaces any id the bar does not show with Shop.
   */
  private fun initDefaults() {
    defaultTabMenuId = resources.getIdentifier(
        getString(R.string.defaultHomeTab), "id", applicationContext.packageName)
  }

  private fun initializeBottomSheet() {
    bottomSheetManager = BottomSheetManager(this, zbs_bottom_sheet)
    bottomSheetManager?.initializeBottomSheet()
    ll_cover_for_bottom_sheet?.setOnClickListener { hideBottomSheet() }
  }

  override fun initializeInjector() {
    HomeComponent.builder()
        .applicationComponent(applicationComponent)
        .activityModule(activityModule)
        .homeModule(HomeModule(this))
        .build()
        .inject(this)
  }

  /**
   * Only the storefront is refreshed explicitly, and only when Shop is the home tab; other tabs
   * change through the selection below.
   */
  private fun refreshFragment() {
    if (defaultTabMenuId == R.id.menu_shop) {
      val fragment = getFragment(HomeTabsAdapter.FragmentKey.Shop) as? StorefrontFragment
      fragment?.refresh()
    }

    // A tab that is not in the bottom bar selects Shop, whose toolbar the selection refreshes.
    selectActionOnBottomBar(defaultTabMenuId)
    refreshToolbar(defaultTabMenuId)
  }

  /**
   * Does nothing when the bar's menu has no item with this id.
   */
  private fun refreshToolbar(menuItemId: Int) {
    bottom_bar.menu.findItem(menuItemId)?.let { refreshToolbar(it) }
  }

  /**
   * The search tab is the only one that enables the options menu. The app bar is always expanded,
   * and a tab whose title resolves to null, such as Shop, shows no title text.
   */
  private fun refreshToolbar(item: MenuItem) {
    if (item.itemId != R.id.menu_search) {
      hideOptionsMenu()
    } else {
      showOptionsMenu()
    }

    showBars()
    getToolbarTitle(item)?.let {
      setToolbarTitle(it)
    } ?: run {
      hideToolbarTitle()
    }
  }

  /**
   * Walks every adapter position and tells fragments that implement ConnectionListener that a
   * connection is available; other fragments are skipped.
   */
  override fun reloadAllTabs() {
    val adapter = this.viewpager.adapter as? HomeTabsAdapter

    if (null != adapter) {
      val tabs = adapter.count

      for (page in 0 until tabs) {
        val item = adapter.getFragment(page)

        when (item) {
          is ConnectionListener -> {
            if (isActivityInForeground()) {
              item.onConnectionAvailable()
            }
          }
        }
      }
    }
  }

  /**
   * Zeroes the padding of each item's large label; items without that label view are filtered out.
   */
  private fun removeExtraPaddingFromNavigationMenuItems() {
    val bottomNavigationBar = bottom_bar.getChildAt(0) as? BottomNavigationMenuView
    bottomNavigationBar?.run {
      (0 until childCount)
          .map { getChildAt(it).findViewById<TextView>(com.google.android.material.R.id.navigation_bar_item_large_label_view) }
          .filterNotNull()
          .forEach { it.setPadding(0, 0, 0, 0) }
    }
  }

  /**
   * Clearing the reference makes showSignInFragment look the fragment up or create it again next
   * time.
   */
  private fun removeSignInFragment() {
    FragmentTransactions.remove(supportFragmentManager, signInFragment)
    signInFragment = null
  }

  /**
   * Any action the bar does not show falls back to the Shop tab.
   */
  private fun selectActionOnBottomBar(actionId: Int) {
    if (bottom_bar.actionIsShownInBottomBar(actionId)) {
      bottom_bar.selectTabByMenuId(actionId)
    } else {
      bottom_bar.selectTabByMenuId(R.id.menu_shop)
    }
  }

  /**
   * The default is checked only after the bar's views exist, so a restored, deep-linked or
   * resource default that the bar lacks becomes Shop.
   */
  private fun setBottomBar() {
    removeExtraPaddingFromNavigationMenuItems()
    bottom_bar.setOnNavigationItemSelectedListener(this)
    if (!bottom_bar.actionIsShownInBottomBar(defaultTabMenuId)) {
      defaultTabMenuId = R.id.menu_shop
    }
  }

  /**
   * Switches pages without animation and records the position.
   */
  private fun setCurrentItem(position: Int) {
    viewpager?.setCurrentItem(position, false)
    currentItem = position
  }

  private fun setToolbar() {
    toolbar = findViewById<CalnovoToolbar>(R.id.toolbar)
    toolbar.setupWithActivity(this)
    toolbar.setImageVisible(true)
    toolbar.setToolbarImage(R.drawable.ic_toolbar_logo)
  }

  private fun setToolbarTitle(titleRes: Int) {
    toolbar.setTitle(getString(titleRes))
  }

  /**
   * Sets the offscreen limit to the number of tabs, so each tab's page is kept alive next to the
   * current one and its fragment can be looked up from other tabs.
   */
  private fun setViewPager() {
    this.adapter = HomeTabsAdapter(supportFragmentManager, fragmentKeys)
    viewpager.offscreenPageLimit = fragmentKeys.size
    viewpager.adapter = adapter
  }

  /**
   * On the library tab, the sign-in overlay covers it and its menu is hidden while no user is
   * logged in; on every other tab the overlay is hidden.
   */
  private fun shouldShowSignIn() {
    if (getCurrentFragment() is LibraryFragment) {
      if (presenter.isUserLogged()) {
        hideSignInFragment()
        showLibraryMenuOptions()
      } else {
        showSignInFragment()
        hideLibraryMenuOptions()
      }
    } else {
      hideSignInFragment()
    }
  }

  /**
   * Reads the featured article from the result and opens its issue detail, passing the conversion
   * box as the source screen.
   */
  private fun showFeaturedArticle(intent: Intent?) {
    intent?.let {
      val articleInformation = it.getParcelableExtra<Parcelable>("EXTRA_FEATURED_ARTICLE_BUNDLE_KEY") as ArticleInformation
      presenter.openIssueDetail(articleInformation, getString(R.string.an_value_open_issue_profile_source_screen_conversion_box))
    }
  }

  /**
   * The presenter is told about the fragment before the position lookup, so it hears about it even
   * if the adapter has no position for the key. Sign-in visibility is checked after the pager
   * moves because shouldShowSignIn reads the current fragment.
   */
  private fun showFragment(key: HomeTabsAdapter.FragmentKey) {
    presenter.onFragmentShown(key)
    getPosition(key)?.let { position ->
      setCurrentItem(position)
      shouldShowSignIn()
    }
  }

  private fun showLibraryMenuOptions() {
    getLibraryFragment()?.setToolbarMenuVisibility(true)
  }

  private fun showOptionsMenu() {
    this.toolbar.setSearchMode(true)
    enableOptionsMenu = true
    invalidateOptionsMenu()
  }

  /**
   * A fragment is added only when none is held or the held one is detached; then it is shown.
   */
  private fun showSignInFragment() {
    if (null == signInFragment || !signInFragment?.isAdded!!) {
      addSignInFragment()
    }

    FragmentTransactions.show(supportFragmentManager, signInFragment)
  }

  /**
   * After recreation the fragment manager may already hold the tagged fragment, so it is reused
   * instead of adding a second copy to fragment_container.
   */
  private fun addSignInFragment() {
    val fragment: Fragment? = supportFragmentManager.findFragmentByTag(SIGN_IN_TAG)

    if (fragment != null) {
      signInFragment = fragment as SignInFragment
    } else {
      val title = getString(R.string.start_reading)
      val source = getString(R.string.zsdk_an_value_sourcescreen_library)
      signInFragment = SignInFragmentFactory.newInstanceOfSignInFragment(title, source, true)
      FragmentTransactions.add(supportFragmentManager, R.id.fragment_container, signInFragment, SIGN_IN_TAG, false)
    }
  }

  /**
   * Sent once per onCreate, including recreations after configuration changes.
   */
  private fun trackEventAppStart() {
    AnalyticsTracker.trackEvent(getString(R.string.an_event_app_start))
  }

  /**
   * Only tabs that getTabClickEventTitle knows about are tracked.
   */
  private fun trackEventOnTabClicked(item: MenuItem) {
    getTabClickEventTitle(item)?.let {
      AnalyticsTracker.trackTabClick(getString(it))
    }
  }
}
