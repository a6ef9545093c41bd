/*
 * Robolectric tests of the library's Read tab on the home screen. Helpers start the launcher
 * (which sets `activity`, so it must run first), sign in, wait for the sync view to hide, and tap
 * tabs with real touch events. Other helpers open an item's bottom sheet and fire pull-to-refresh
 * through the refresh layout's listener. The tests check the results in three places: what the tab
 * pages show, the local store through the DAO, and the reader SDK's engine or the backend server
 * held by the rule. A Wi-Fi shadow switched by `online` controls whether syncs and downloads can
 * reach the network.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.calnovo.data.repository.BackendRule
import app.calnovo.data.repository.EntitlementRepositoryImpl
import app.library.model.SortType
import app.library.preferences.LibrarySortSharedPreferences
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity
import com.calnovo.baseapplication.common.presentation.profile.view.activity.NavigationListActivity
import com.calnovo.baseapplication.common.presentation.storefront.addToLibrary
import com.calnovo.baseapplication.common.presentation.storefront.openIssue
import com.calnovo.baseapplication.common.presentation.storefront.profileFromHome
import com.calnovo.baseapplication.common.presentation.library.view.custom.LibrarySortDialogFragment
import com.calnovo.baseapplication.common.presentation.storefront.signInFromTheReadTab
import com.calnovo.baseapplication.common.presentation.storefront.startHome
import com.calnovo.baseapplication.common.presentation.storefront.texts
import com.calnovo.baseapplication.common.presentation.storefront.waitFor
import com.calnovo.sdk.CalnovoPro
import com.calnovo.sdk.presentation.reader.view.activity.ReaderActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The Read tab signed in as the backend's reader (user 7: "May 2026" of Daily Planet in the library, "Planet Special"
 * archived), hosted by the publication library screen without a publication, as the home screen hosts it; or on the
 * home screen itself from the launcher, signed in through the tab's sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryFragmentTest {

    /**
     * A fresh rule, and so a fresh backend, for each test instance.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * The application comes from Robolectric's runtime environment, not from the rule.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks the rule's component for the library DAO again.
     */
    private val dao get() = backend.component.libraryDao()
    /**
     * The shadow of the connectivity manager, through which `online` sets the active network.
     */
    private val network get() = shadowOf(app.getSystemService(ConnectivityManager::class.java))

    /**
     * Set only by `startTheLauncher`; any helper that reads it before that throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var activity: FragmentActivity

    /**
     * Read on each use, so it always reflects the SDK's current engine.
     */
    private val engine get() = CalnovoPro.sdk().engine

    /** A Wi-Fi connection (the host's default one is mobile data, over which downloads are off), or none. */
    private fun online(on: Boolean) = network.setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) else null)

    /** The launcher's Read tab, signed in there as the backend's reader and synced, on the tab titled [tab]. */
    private fun open(tab: String = "Issues"): LibraryFragment {
        startTheLauncher()
        signInAsTheReader()
        // Tab taps in `tapTab` are real touches, and the tabs only answer them once a sync has
        // ended, so the sign-in's sync must finish first.
        waitFor { !syncing() }
        tapTab(tab)
        return library()
    }

    /**
     * `last()` takes the most recently added library fragment, which is the one on screen once the
     * launcher was started again.
     */
    private fun library() = activity.supportFragmentManager.fragments.filterIsInstance<LibraryFragment>().last()

    /**
     * Throws if the pager has not yet created the page for `id`; `shown` is the lenient variant.
     */
    private fun tab(id: LibraryTabId) = library().childFragmentManager.fragments.filterIsInstance<LibraryItemsFragment>().first { it.libraryTabId == id }

    /** What the tab shows; nothing while the pager has not made its page yet. */
    private fun shown(id: LibraryTabId = LibraryTabId.ISSUES) = library().childFragmentManager.fragments
        .filterIsInstance<LibraryItemsFragment>().firstOrNull { it.libraryTabId == id }?.view?.let { texts(it) }.orEmpty()

    private fun items(id: LibraryTabId = LibraryTabId.ISSUES) = tab(id).requireView().findViewById<RecyclerView>(R.id.recycler_view)

    private fun waitShown(text: String, id: LibraryTabId = LibraryTabId.ISSUES) = waitFor { text in shown(id) }

    private fun screen() = texts(activity.window.decorView)

    private fun tapText(root: View, text: String) {
        // Searches depth-first in child order for a TextView whose text is exactly `text`; the
        // first match wins.
        fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
        else (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // The `!!` fails the test when no view has that text.
        find(root)!!.performClick()
    }

    private fun dialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        // Idling runs whatever the button's handler posted, so callers can check its effect right
        // away.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the bottom sheet of the tab's [issue] (the tab's order changes while a sync runs) and taps one of its actions. */
    private fun sheet(action: Int, id: LibraryTabId = LibraryTabId.ISSUES, issue: String = "May 2026") {
        (0 until items(id).childCount).map { items(id).getChildAt(it) }.first { issue in texts(it) }
            .findViewById<View>(R.id.entitlement_recycler_item_mylib_options_rl).performClick()
        // The sheet's action views are looked up through the activity, not through the list row.
        activity.findViewById<View>(action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the stored row for keys 10 and 100 straight from the DAO, so it shows local state
     * rather than the list. The `!!` fails if the row is gone.
     */
    private fun archived() = runBlocking { dao.getLibraryIssueBy(10, 100) }!!.isArchived

    private fun longPressFirst(id: LibraryTabId = LibraryTabId.ISSUES) {
        // A long press on the first row starts selection mode, which the tests see as "1
        // selected".
        items(id).getChildAt(0).findViewById<View>(R.id.clickable_area).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val syncError get() = app.getString(R.string.library_sync_error)

    /**
     * A sync counts as running exactly while the fragment's sync view is visible.
     */
    private fun syncing() = library().requireView().findViewById<View>(R.id.library_sync_view).visibility == View.VISIBLE

    /** The launcher, signed out, once its tabs have chosen the newsstand. */
    private fun startTheLauncher() {
        activity = startHome().get()
    }

    /** The Read tab's "Sign in with email", as the backend's reader. */
    private fun signInAsTheReader() {
        signInFromTheReadTab(activity as HomeActivity)
        // The reader's issue appearing in the tab marks the end of the sign-in.
        waitShown("May 2026")
    }

    /** A finger's tap on a tab's title (a tap, unlike performClick, is refused by a tab that takes no taps). */
    private fun tapTab(title: String): Int {
        val tabs = library().requireView().findViewById<TabLayout>(R.id.library_tab_layout)
        val tab = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }
        val time = SystemClock.uptimeMillis()
        // DOWN and UP share one timestamp at point (1, 1), so the pair counts as a tap on the
        // tab's own view rather than a call to its click handler.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { tab.view.dispatchTouchEvent(MotionEvent.obtain(time, time, it, 1f, 1f, 0)) }
        shadowOf(Looper.getMainLooper()).idle()
        // The tab's position is returned so that callers can compare it with the pager's current
        // page.
        return tab.position
    }

    private fun page() = library().requireView().findViewById<ViewPager>(R.id.library_view_pager).currentItem

    private fun refreshLayout(id: LibraryTabId) = tab(id).requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)

    /** Pulls the tab's list down, which its layout takes while it is enabled. */
    private fun pullToRefresh(id: LibraryTabId) {
        val layout = refreshLayout(id)
        // The layout is asserted enabled first, since a pull only counts while it is enabled. Its
        // private `mListener` is then read by reflection and called directly, which starts the
        // refresh without a drag gesture.
        assertTrue(layout.isEnabled)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun loadsTheLocalStoreThenSyncsFromTheBackendIntoItsTabs() {
        online(true)
        open() // synced once: the library is kept on the device
        // Offline from here on, so the launcher started next can only load the library from the
        // device.
        online(false)
        startTheLauncher() // started again, offline
        activity.findViewById<View>(R.id.menu_read).performClick()
        waitShown("May 2026")
        // With no network the sync fails and a network error is shown next to the stored issue.
        waitFor { app.getString(R.string.network_error) in screen() }
        online(true)
        // Once back online, the error's Retry starts a new sync.
        tapText(activity.window.decorView, "Retry")
        waitFor { !syncing() }
        assertTrue("May 2026" in shown())
        tapTab("Downloaded")
        waitShown("No downloads", LibraryTabId.DOWNLOADED)
        tapTab("Archived")
        waitShown("Planet Special", LibraryTabId.ARCHIVED) // archived on the backend
        tapTab("Bookmarks")
        waitShown("Storm season", LibraryTabId.BOOKMARKS) // the reader's bookmark on the reader SDK's backend
    }

    @Test
    fun perIssueActionsFromTheBottomSheet() {
        online(true)
        open()
        waitShown("May 2026")
        sheet(R.id.bottom_sheet_item_download)
        // Waits for the SDK engine, not the list, to report issue 100 as fully downloaded.
        waitFor { engine.issueInformation(100)?.isFullDownloaded() == true }
        sheet(R.id.bottom_sheet_item_archive)
        // Archiving must both set the stored flag and take the issue out of the Issues list.
        waitFor { archived() && "May 2026" !in shown() }

        tapTab("Archived")
        waitShown("May 2026", LibraryTabId.ARCHIVED)
        sheet(R.id.bottom_sheet_item_archive, LibraryTabId.ARCHIVED)
        // The same archive action from the Archived tab's sheet unarchives it, clearing the flag.
        waitFor { !archived() && "May 2026" !in shown(LibraryTabId.ARCHIVED) }

        tapTab("Issues")
        waitShown("May 2026")
        sheet(R.id.bottom_sheet_item_delete)
        dialogButton(AlertDialog.BUTTON_POSITIVE) // keeps the bookmarks
        waitFor { engine.issueInformation(100) == null }
        // One story bookmark survives the first delete.
        assertEquals(1, engine.storyBookmarks().size)
        sheet(R.id.bottom_sheet_item_delete)
        dialogButton(AlertDialog.BUTTON_NEGATIVE) // deletes them too
        waitFor { engine.storyBookmarks().isEmpty() }
    }

    @Test
    fun bulkEditSelectsAndSelectsAllThenArchivesAndUnarchivesTheSelection() {
        val library = open("Archived")
        waitShown("Planet Special", LibraryTabId.ARCHIVED)
        longPressFirst(LibraryTabId.ARCHIVED)
        waitFor { "1 selected" in screen() }
        // The bulk action is called on the fragment directly rather than through a menu tap.
        library.onBulkUnArchivedClicked()
        waitShown("Nothing archived", LibraryTabId.ARCHIVED)

        tapTab("Issues")
        waitFor { "May 2026" in shown() && "Planet Special" in shown() }
        longPressFirst()
        waitFor { "1 selected" in screen() }
        // Checking select-all extends the one-row selection to both issues in the list.
        library().requireView().findViewById<CompoundButton>(R.id.select_all).isChecked = true
        waitFor { "2 selected" in screen() }
        library().onBulkArchivedClicked()
        waitFor { "May 2026" !in shown() && "Planet Special" !in shown() }
        // After the bulk archive, the stored row is flagged archived.
        assertTrue(archived())
    }

    @Test
    fun sortIsKeptInPreferencesAndSearchFiltersTheList() {
        open("Archived")
        waitShown("Planet Special", LibraryTabId.ARCHIVED)
        sheet(R.id.bottom_sheet_item_archive, LibraryTabId.ARCHIVED, "Planet Special") // back under Issues
        tapTab("Issues")
        waitFor { "May 2026" in shown() && "Planet Special" in shown() }
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // The search item is expanded so its SearchView exists; a query set without submitting
        // filters the list as typed.
        val search = menu.findItem(R.id.search_action).apply { expandActionView() }
        (search.actionView as SearchView).setQuery("special", false)
        // The lowercase query still matches the item's title, so the filter ignores case.
        waitFor { "Planet Special" in shown() && "May 2026" !in shown() }
        // Collapsing the search view brings back the unfiltered list.
        search.collapseActionView()
        waitShown("May 2026")

        shadowOf(activity).clickMenuItem(R.id.filter_action)
        shadowOf(Looper.getMainLooper()).idle()
        val sort = activity.supportFragmentManager.findFragmentByTag(LibrarySortDialogFragment.TAG) as LibrarySortDialogFragment
        sort.requireView().findViewById<View>(R.id.alphabetical_sort_type).performClick()
        sort.requireView().findViewById<View>(R.id.done_btn).performClick()
        waitFor { "May 2026" !in shown() && "Daily Planet" in shown() }
        // A new preferences instance reads the sort back, so the choice was persisted and not just
        // held in memory.
        assertEquals(SortType.AlphabeticalSortType, LibrarySortSharedPreferences(app).getLibrarySortType())
    }

    @Test
    fun bookmarksAreListedWithTheirIssueDeletedAndSyncedWhenOnline() {
        online(true)
        val library = open("Bookmarks")
        waitShown("Storm season", LibraryTabId.BOOKMARKS)
        // A bookmark row also shows the title of its issue.
        assertTrue("May 2026" in shown(LibraryTabId.BOOKMARKS))

        // deleted offline: gone from the list, on the backend until the next sync
        online(false)
        longPressFirst(LibraryTabId.BOOKMARKS)
        waitFor { "1 selected" in screen() }
        library.onBulkDeleteClicked()
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        waitShown("No bookmarks", LibraryTabId.BOOKMARKS)
        // The server still holds user 7's one bookmark, because the delete happened offline.
        assertEquals(1, backend.server.bookmarks(7).size)
        online(true)
        // Back online, the pull syncs the pending delete to the server.
        pullToRefresh(LibraryTabId.BOOKMARKS)
        waitFor { backend.server.bookmarks(7).isEmpty() && !syncing() }
        waitShown("No bookmarks", LibraryTabId.BOOKMARKS)
    }

    @Test
    fun signedOutTheStartDoesNotSyncTheLibrary() {
        startTheLauncher()
        waitFor { app.getString(R.string.no_entitlements) in shown() }
        // Ten samples, 25 ms of real time apart, with the main looper idled after each, so a sync
        // started late would still be caught.
        repeat(10) {
            assertFalse(syncing() || syncError in screen())
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun signingInFromTheReadTabSyncsTheLibrary() {
        startTheLauncher()
        signInAsTheReader() // shows the reader's "May 2026"
        assertFalse(syncError in screen())
    }

    @Test
    fun theTabsAnswerTapsOnceASyncEndsEvenWithAnError() {
        startTheLauncher()
        signInAsTheReader()
        waitFor { !syncing() }
        // The tapped tab's position must match the pager's page, which proves the tap was taken.
        assertEquals(tapTab("Archived"), page())
        backend.stop() // the backend can't be reached
        pullToRefresh(LibraryTabId.ARCHIVED)
        waitFor { syncError in screen() }
        // After the failed sync, the tabs still answer taps and the new page's refresh layout is
        // enabled again.
        assertEquals(tapTab("Issues"), page())
        assertTrue(refreshLayout(LibraryTabId.ISSUES).isEnabled)
    }

    @Test
    fun aDownloadedIssueIsUnderDownloadedRightAway() {
        online(true)
        startTheLauncher()
        signInAsTheReader()
        sheet(R.id.bottom_sheet_item_download)
        waitFor { engine.issueInformation(100)?.isFullDownloaded() == true }
        tapTab("Downloaded")
        waitShown("May 2026", LibraryTabId.DOWNLOADED)
    }

    @Test
    fun archiveAndUnarchiveAreKeptByTheBackendAcrossSyncs() {
        startTheLauncher()
        signInAsTheReader()
        waitFor { !syncing() }
        sheet(R.id.bottom_sheet_item_archive)
        waitFor { "May 2026" !in shown() }
        // The refresh pulls from the backend, so the list afterwards shows what the backend kept.
        pullToRefresh(LibraryTabId.ISSUES)
        waitFor { !syncing() }
        assertTrue("May 2026" in shown(LibraryTabId.ARCHIVED) && "May 2026" !in shown())

        tapTab("Archived")
        sheet(R.id.bottom_sheet_item_archive, LibraryTabId.ARCHIVED)
        waitFor { "May 2026" !in shown(LibraryTabId.ARCHIVED) }
        pullToRefresh(LibraryTabId.ARCHIVED)
        waitFor { !syncing() }
        assertTrue("May 2026" in shown() && "May 2026" !in shown(LibraryTabId.ARCHIVED))
    }

    @Test
    fun signingOutLeavesNoneOfTheAccountsLibraryForTheNextReader() {
        startTheLauncher()
        signInAsTheReader()
        waitFor { !syncing() }
        tapTab("Bookmarks")
        waitShown("Storm season", LibraryTabId.BOOKMARKS)
        signOutFromTheAccountTab()
        waitFor { "May 2026" !in shown() && "Storm season" !in shown(LibraryTabId.BOOKMARKS) }
        // The second reader owns no issues, so nothing listed after this can come from the first
        // account.
        signInFromTheReadTab(activity as HomeActivity, "grace@example.com", "secret-11") // owns nothing
        waitFor { !syncing() && app.getString(R.string.no_entitlements) in shown() }
        assertFalse("Storm season" in shown(LibraryTabId.BOOKMARKS))
    }

    @Test
    fun removeFromLibraryEndsTheCheckoutSoNoSyncBringsItBack() {
        startTheLauncher()
        signInFromTheReadTab(activity as HomeActivity, "grace@example.com", "secret-11")
        // Adds an issue to this reader's library from the home screen's issue screen.
        addToLibrary(profileFromHome(activity as HomeActivity))
        activity.findViewById<View>(R.id.menu_read).performClick()
        // The Read tab only lists the new issue after a sync.
        pullToRefresh(LibraryTabId.ISSUES)
        waitShown("June 2026")
        sheet(R.id.bottom_sheet_item_remove, issue = "June 2026")
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        waitFor { "June 2026" !in shown() }
        // Removing the issue must also end the reader's access to issue 101 on the backend.
        assertFalse(runBlocking { EntitlementRepositoryImpl(backend.component.retrofitAdapter(), 286).verification(11, 101)!!.isAllow })
        pullToRefresh(LibraryTabId.ISSUES)
        // A later sync must not bring the removed issue back, leaving the empty-library message.
        waitFor { !syncing() && app.getString(R.string.no_entitlements) in shown() }
    }

    @Test
    fun aBookmarkMadeInTheReaderIsListedWithItsStoryAndIssue() {
        startTheLauncher()
        signInAsTheReader()
        val may = openIssue(activity as HomeActivity, 1, 2)
        // Waits until the issue screen offers "Read" and its table of contents has rows before
        // tapping the first one.
        waitFor { may.findViewById<TextView>(R.id.single_issue_button).text == "Read" && texts(may.findViewById(R.id.toc_list)).isNotEmpty() }
        may.findViewById<View>(R.id.toc_list).findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick() // "Votes counted"
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // The reader is built from the intent the issue screen started.
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        tapText(reader.window.decorView, "Bookmark")
        activity.findViewById<View>(R.id.menu_read).performClick()
        tapTab("Bookmarks") // no pull to refresh: the reader's BookmarkEvent reloads the list
        waitShown("Votes counted", LibraryTabId.BOOKMARKS)
        pullToRefresh(LibraryTabId.BOOKMARKS) // the sync sends it
        // Matches on the story title and the publication id in the JSON objects the server holds
        // for user 7.
        waitFor { backend.server.bookmarks(7).any { it["story_title"].asString == "Votes counted" && it["publication_id"].asInt == 10 } }
    }

    /** The Account tab's account row, its Sign out confirmed; the home screen takes the account screen's answer and shows the Read tab. */
    private fun signOutFromTheAccountTab() {
        activity.findViewById<View>(R.id.menu_account).performClick()
        tapRow(activity, "reader@example.com")
        // Takes the account screen's start request off the record, so its result can be fed back
        // below.
        val request = shadowOf(activity).nextStartedActivityForResult
        val account = Robolectric.buildActivity(NavigationListActivity::class.java, request.intent).setup().get()
        tapRow(account, "Sign out")
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        waitFor { account.isFinishing }
        // Delivers the account screen's result code and intent to the home screen, as the system
        // would on return. Without this the home screen would not learn of the sign-out.
        shadowOf(activity).receiveResult(request.intent, shadowOf(account).resultCode, shadowOf(account).resultIntent)
        activity.findViewById<View>(R.id.menu_read).performClick()
    }

    private fun tapRow(on: FragmentActivity, title: String) {
        // The rows are bound asynchronously, so this waits for the title before searching the
        // list.
        waitFor { title in texts(on.findViewById(R.id.settings_list)) }
        val rows = on.findViewById<RecyclerView>(R.id.settings_list)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { title in texts(it) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun removeFromLibraryIsNotOfferedForABoughtIssue() {
        startTheLauncher()
        signInAsTheReader()
        assertNull(items(LibraryTabId.ISSUES).getChildAt(0).findViewById<ImageView>(R.id.iv_cover).colorFilter) // its cover in colour
        // Opens the first item's bottom sheet; the tap needs no idle because only visibility is
        // checked.
        items(LibraryTabId.ISSUES).getChildAt(0).findViewById<View>(R.id.entitlement_recycler_item_mylib_options_rl).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_sheet_item_archive).visibility)
        // A bought issue's sheet offers archive but hides remove from library.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottom_sheet_item_remove).visibility)
    }
}
