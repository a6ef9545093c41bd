/*
 * Robolectric tests of the home screen's tabbed pager, run against the fake backend that
 * BackendRule supplies. Each test starts HomeActivity through startHome and drains the main
 * looper, so fragments and work posted during start exist before anything is checked. The tests
 * then drive the screen by clicking menu views or by feeding new intents through the
 * ActivityController, and read back which fragment the pager's current item holds and what the
 * toolbar title shows. Other tests follow a storefront banner through DeepLinkActivity, swap the
 * Read tab's presenter for a Recorder to capture the bottom sheet's calls, and sign in from the
 * Read tab.
 */
package com.calnovo.baseapplication.common.presentation.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.calnovo.data.repository.BackendRule
import app.library.model.LibraryIssueItem
import app.modules.base.core.presentation.issue.model.IssueView
import app.search.view.SearchFragment
import app.settings.ui.BaseSettingsFragment
import app.testing.Recorder
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.home.view.activity.DeepLinkActivity
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeTabsAdapter
import com.calnovo.baseapplication.common.presentation.issue.view.activity.MagazineProfileActivity
import com.calnovo.baseapplication.common.presentation.issue.view.custom.SubscriptionModesDialogFragment
import com.calnovo.baseapplication.common.presentation.library.view.LibraryPresenter
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryFragment
import com.calnovo.baseapplication.common.presentation.storefront.signInFromTheReadTab
import com.calnovo.baseapplication.common.presentation.storefront.startHome
import com.calnovo.baseapplication.common.presentation.storefront.texts
import com.calnovo.baseapplication.common.presentation.storefront.view.fragment.StorefrontFragment
import com.calnovo.baseapplication.common.presentation.storefront.waitFor
import com.calnovo.baseapplication.common.presentation.story.view.fragment.ArticleListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * The annotation targets the getter because JUnit only accepts rules on public fields or
     * methods; the rule is applied around every test, so each test gets its own backend.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * The default empty intent starts on the default tab, and idling the looper afterwards lets
     * queued fragment transactions finish before the caller looks at the pager.
     */
    private fun start(intent: Intent = Intent()): ActivityController<HomeActivity> =
        startHome(intent).also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Asks the adapter for the fragment at the pager's current position; if the pager's adapter is
     * not a HomeTabsAdapter, the cast throws.
     */
    private fun HomeActivity.page() = findViewById<ViewPager>(R.id.viewpager).let { (it.adapter as HomeTabsAdapter).getFragment(it.currentItem) }

    /**
     * Returns null unless the title view is visible, so a tab that hides the title reads as null
     * rather than as the text left by an earlier tab.
     */
    private fun HomeActivity.title() = findViewById<TextView>(R.id.toolbar_title).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /**
     * Clicks the menu item and then idles, so the tab switch and its title update are done when
     * tap returns.
     */
    private fun HomeActivity.tap(menuId: Int) {
        findViewById<View>(menuId).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startsOnTheDefaultTabEachTabShowsItsPageAndBackReturnsToTheDefault() {
        val home = start().get()
        assertTrue(home.page() is StorefrontFragment)
        // The storefront keeps the toolbar title hidden.
        assertEquals(null, home.title())
        home.tap(R.id.menu_search)
        assertTrue(home.page() is SearchFragment)
        // The search tab shows its own search view in the toolbar instead of a title.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.top_searchview).visibility)
        home.tap(R.id.menu_explore)
        assertTrue(home.page() is ArticleListFragment)
        assertEquals("Explore", home.title())
        home.tap(R.id.menu_account)
        assertTrue(home.page() is BaseSettingsFragment)
        assertEquals("Account", home.title())
        home.tap(R.id.menu_read)
        assertTrue(home.page() is LibraryFragment)
        assertEquals("My library", home.title())
        // Back from a non-default tab selects the storefront again and does not finish the
        // activity, which the last assertion checks.
        home.onBackPressed()
        // Idle so that any work posted by the back press has run before the page is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.page() is StorefrontFragment)
        assertTrue(!home.isFinishing)
    }

    @Test
    fun aChosenTabStaysWhenTheScreenComesBack() {
        val controller = start()
        val home = controller.get()
        home.tap(R.id.menu_read)
        // Runs one instance through pause, stop, restart, start and resume without recreating it;
        // the Read selection must survive this round trip.
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.page() is LibraryFragment)
        assertEquals("My library", home.title())
    }

    @Test
    fun intentsSelectATabOrOpenTheIssueOrThePublicationsSubscriptionOptions() {
        // The launch intent names a menu id, and the activity opens on the tab for that id.
        val controller = start(Intent().putExtra("TAB_MENU_ID_EXTRA", R.id.menu_explore))
        val home = controller.get()
        assertTrue(home.page() is ArticleListFragment)

        // With both an issue id and a publication id, the running home starts
        // MagazineProfileActivity for a result, carrying an IssueView for issue 100.
        controller.newIntent(Intent().putExtra("ISSUE_ID", 100).putExtra("publication_id", 10))
        // The start happens asynchronously, so the test polls with peek, which leaves the intent
        // in place, and then takes it on the next line.
        waitFor { shadowOf(home).peekNextStartedActivityForResult() != null }
        val profile = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(MagazineProfileActivity::class.java.name, profile.component!!.className)
        assertEquals(100, profile.getParcelableExtra<IssueView>("EXTRA_ISSUE_VIEW")!!.issueId)

        // With only a publication id, the home shows SubscriptionModesDialogFragment; the test
        // waits until its options list holds exactly one entry from the backend.
        controller.newIntent(Intent().putExtra("publication_id", 10))
        waitFor { home.supportFragmentManager.findFragmentByTag(SubscriptionModesDialogFragment.TAG)?.view
            ?.findViewById<RecyclerView>(R.id.rv_subscription_options)?.adapter?.itemCount == 1 }
    }

    @Test
    fun theShopTabsDeepLinkBannerOpensItsIssueThroughTheAppsLinkScreen() {
        val controller = start()
        val home = controller.get()
        // The storefront builds its rows as children of this container once the backend data
        // arrives, hence the wait that follows.
        val rows = (home.page() as StorefrontFragment).requireView().findViewById<LinearLayout>(R.id.storefront_container)
        waitFor { rows.childCount > 0 }
        texts(rows)
        (rows.getChildAt(0) as RecyclerView).getChildAt(4).performClick()
        // the system hands the app's link to the screen the manifest declares for it
        val link = shadowOf(home).nextStartedActivity
        // Resolving the started intent through the package manager shows which activity the
        // manifest maps the link to.
        assertEquals(DeepLinkActivity::class.java.name, home.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        // setup takes DeepLinkActivity through create, start and resume; it finishes on its own
        // after starting its forwarded intent.
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        assertTrue(deepLink.isFinishing)
        // The intent DeepLinkActivity started is delivered to the running home as a new intent,
        // and the home then opens the profile for issue 101.
        controller.newIntent(shadowOf(deepLink).nextStartedActivity)
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        shadowOf(home).nextStartedActivity.run {
            assertEquals(MagazineProfileActivity::class.java.name, component!!.className)
            assertEquals(101, getParcelableExtra<IssueView>("EXTRA_ISSUE_VIEW")!!.issueId)
        }
    }

    @Test
    fun issueOptionsSheetForwardsEachActionToTheLibrary() {
        val home = start().get()
        // The Recorder stands in for the Read tab's presenter: its view is the object that
        // receives the calls, and calls lists each one as a string in order.
        val library = Recorder(LibraryPresenter::class.java)
        (home.findViewById<ViewPager>(R.id.viewpager).adapter as HomeTabsAdapter).getFragment(HomeTabsAdapter.FragmentKey.Read)
            .let { (it as LibraryFragment).injectedPresenter = library.view }
        val issue = LibraryIssueItem(10, 100, "Daily Planet", "May 2026", "", null, null, false, false, false)
        // Each pass reopens the sheet, because clicking any of these items hides the cover again.
        for (item in listOf(R.id.bottom_sheet_item_download, R.id.bottom_sheet_item_delete, R.id.bottom_sheet_item_archive)) {
            home.setupBottomSheetElements(issue)
            assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ll_cover_for_bottom_sheet).visibility)
            home.findViewById<View>(item).performClick()
            assertEquals(View.GONE, home.findViewById<View>(R.id.ll_cover_for_bottom_sheet).visibility)
        }
        // One call per clicked item, in click order; archiving passes a one-element list and true.
        assertEquals(listOf("downloadIssueItem($issue)", "checkForIssueBookmarksWhenDeleteClicked($issue)",
            "changeArchivedStateIssueItems([$issue],true)"), library.calls)
        assertEquals(View.GONE, home.findViewById<View>(R.id.bottom_sheet_item_remove).visibility) // not a checkout
        // A checkout item also shows the remove entry, and clicking it opens a dialog.
        home.setupBottomSheetElements(issue.copy(isCheckout = true))
        home.findViewById<View>(R.id.bottom_sheet_item_remove).run { assertEquals(View.VISIBLE, visibility); performClick() }
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theReadTabsSignInOverlayGoesAwayAfterSignIn() {
        val home = start().get()
        home.tap(R.id.menu_read)
        // Signed out, the Read tab shows a fragment tagged SIGN_IN_TAG over its content.
        assertTrue(home.supportFragmentManager.findFragmentByTag("SIGN_IN_TAG")!!.isVisible)
        signInFromTheReadTab(home)
        shadowOf(Looper.getMainLooper()).idle()
        // After sign-in, the check passes whether the overlay has been removed (null) or is only
        // hidden.
        assertTrue(home.supportFragmentManager.findFragmentByTag("SIGN_IN_TAG")?.isVisible != true)
    }
}
