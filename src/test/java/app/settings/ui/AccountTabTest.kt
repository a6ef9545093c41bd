/*
 * UI tests of the home screen's Account tab and the settings screens it opens, run under
 * BackendRule. Every settings screen is a NavigationListActivity chosen by the EXTRA_PREFS_SCREEN
 * name. settingsHost consumes the next activity started for a result, so each row click that opens
 * one must be followed by one such read, in order. Helpers poll the main looper until background
 * loads show up in the views. The tests cover signed-out and signed-in rows, sign-out, payment,
 * preferences the reader reads back, sync, favourites, support, about and the store switch.
 */
package app.settings.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import app.base.ResourceIds
import app.reader.ReaderSharedPreferences
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeTabsAdapter
import com.calnovo.baseapplication.common.presentation.issue.view.activity.IssueListActivity
import com.calnovo.baseapplication.common.presentation.profile.view.activity.NavigationListActivity
import com.calnovo.baseapplication.common.presentation.storefront.signIn as signInThroughTheForm
import com.calnovo.baseapplication.common.presentation.storefront.texts as shownTexts
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import com.calnovo.sdk.CalnovoPro
import com.calnovo.sdk.presentation.reader.view.custom.AutoDeleteMode
import com.calnovo.sdk.presentation.reader.view.custom.ReadMode
import com.google.android.material.switchmaterial.SwitchMaterial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import android.widget.RadioButton
import app.calnovo.data.repository.BackendRule
import com.calnovo.baseapplication.common.presentation.profile.view.activity.PaymentSummaryActivity
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class AccountTabTest {

    /**
     * Robolectric's application, used for resources, preferences, the package manager and shadows
     * throughout.
     */
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val backend = BackendRule()

    @Test
    fun profileListSignedOutAndSignedInOpensEachScreenInTheSettingsHost() {
        val tab = accountTab()
        // Signed out, the tab lists four rows. Signing in adds the account row, Payment
        // information and Favorites.
        rowsBecome(tab, "Sign in", "Support", "About", "Store")
        signIn(tab)
        rowsBecome(tab, "reader@example.com", "Payment information", "Favorites", "Support", "About", "Store")
        click(tab, "reader@example.com")
        // Tapping the account row opens the ACCOUNT settings screen.
        val account = settingsHost(tab, "ACCOUNT")
        assertEquals(listOf("reader@example.com", "User ID", "Change password", "Sign out"), rows(account))
        click(account, "User ID")
        // The User ID screen shows the signed-in user's id, 7.
        assertEquals(listOf("User ID", "7"), rows(settingsHost(account, "USER_ID")))
        // Sign out asks for confirmation; the dialog's positive button confirms it.
        click(account, "Sign out")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The account screen must finish, and its result must be RESULT_OK.
        waitFor { account.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(account).resultCode)
        // accountTab() builds a new home activity to check the signed-out rows, but the Support
        // click below still uses the first tab, which also has a Support row.
        rowsBecome(accountTab(), "Sign in", "Support", "About", "Store")
        click(tab, "Support")
        val support = settingsHost(tab, "SUPPORT")
        assertEquals(listOf("How to navigate", "FAQ", "Contact us"), rows(support))
    }

    @Test
    fun paymentInformationShowsTheSignedInReadersSummaryAndSignOutForgetsTheReader() {
        val tab = accountTab()
        signIn(tab)
        click(tab, "Payment information")
        // Payment information starts PaymentSummaryActivity directly, not a settings host.
        val summary = Robolectric.buildActivity(PaymentSummaryActivity::class.java, shadowOf(tab).nextStartedActivity).setup().get()
        // Waits for the empty-state text shown when the reader has no payment method.
        waitFor { texts(summary.window.decorView).takeIf { "No payment method yet" in it } }
        click(tab, "reader@example.com")
        val account = settingsHost(tab, "ACCOUNT")
        click(account, "Sign out")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { account.takeIf { it.isFinishing } }
        // After sign-out the stored current user is gone.
        assertEquals(null, runBlocking { backend.component.userDao().getCurrentUser() })
    }

    @Test
    fun preferencesKeepEachChoice() {
        // Opened while signed out.
        val preferences = preferences(accountTab())
        assertEquals(listOf("Library", "Download", "Reader", "Notifications"), rows(preferences))
        // Signed out, Notifications starts the app's SIGN_IN action for result, with request code
        // 1009, instead of its own screen.
        click(preferences, "Notifications")
        val signIn = shadowOf(preferences).nextStartedActivityForResult
        assertEquals(app.packageName + ".SIGN_IN", signIn.intent.action)
        assertEquals(1009, signIn.requestCode)

        // open() starts a settings screen directly by name, without going through the tab.
        var library = open(NavigationScreen.LIBRARY_STORAGE)
        click(library, "Download new issues automatically")
        // The dropdown label opens a popup menu, and its week item sets the auto-delete period.
        row(library, "Delete downloads automatically").findViewById<View>(ResourceIds.dropdownLabel).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.delete_download_week, 0)
        click(library, "Sync library")
        // Sync library starts an activity for result with request code 1008.
        assertEquals(1008, shadowOf(library).nextStartedActivityForResult.requestCode)
        // A new screen instance is built, so the asserted values come from storage and not from
        // the views just clicked.
        library = open(NavigationScreen.LIBRARY_STORAGE)
        assertTrue(row(library, "Download new issues automatically").findViewById<SwitchMaterial>(ResourceIds.switchBtn).isChecked)
        assertEquals("After a week", row(library, "Delete downloads automatically").findViewById<TextView>(ResourceIds.dropdownLabel).text)

        // After one click, a new Download options screen shows the mobile-data switch off.
        click(open(NavigationScreen.DOWNLOAD_OPTIONS), "Use mobile data")
        assertFalse(row(open(NavigationScreen.DOWNLOAD_OPTIONS), "Use mobile data").findViewById<SwitchMaterial>(ResourceIds.switchBtn).isChecked)
        // the reader's set-up reads both choices
        val readerSetUp = ReaderSharedPreferences(app.getSharedPreferences("reader_preferences", Context.MODE_PRIVATE))
        assertFalse(readerSetUp.canDownloadUsingCellular())
        assertEquals(AutoDeleteMode.WEEK, readerSetUp.getAutoDeleteMode())
        // and the running reader has them (the library asks it before a download)
        val running = StoreServicesModule().provideIssueManager(app)
        assertFalse(running.allowMobileDataDownloads())
        assertEquals(AutoDeleteMode.WEEK, running.defaultAutoDeleteMode)
    }

    @Test
    fun readerAndNotificationPreferencesKeepTheirChoicesWhereTheyAreRead() {
        val tab = accountTab()
        signIn(tab)
        val preferences = preferences(tab)
        click(preferences, "Reader")
        // The Reader screen opens as READER, and its default mode starts as Page view.
        var reader = settingsHost(preferences, "READER")
        assertEquals(listOf("Reader", "Default reading mode", "Thumbnail navigation"), rows(reader))
        assertEquals("Page view", row(reader, "Default reading mode").findViewById<TextView>(ResourceIds.dropdownLabel).text)
        row(reader, "Default reading mode").findViewById<View>(ResourceIds.dropdownLabel).performClick()
        // Finds the popup item titled Text view and performs it by its id.
        ShadowPopupMenu.getLatestPopupMenu().menu.let { menu ->
            menu.performIdentifierAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title == "Text view" }.itemId, 0)
        }
        // Thumbnail navigation is clicked once, and afterwards it reads off everywhere it is
        // checked.
        click(reader, "Thumbnail navigation")
        click(preferences, "Reader")
        reader = settingsHost(preferences, "READER")
        // The reopened screen shows both choices. The reader's stored preferences, the running SDK
        // and a new issue manager must report them as well.
        assertEquals("Text view", row(reader, "Default reading mode").findViewById<TextView>(ResourceIds.dropdownLabel).text)
        assertFalse(row(reader, "Thumbnail navigation").findViewById<SwitchMaterial>(ResourceIds.switchBtn).isChecked)
        val readerSetUp = ReaderSharedPreferences(app.getSharedPreferences("reader_preferences", Context.MODE_PRIVATE))
        assertEquals(ReadMode.TEXT, readerSetUp.getDefaultReadingModeForReaderSDK())
        assertFalse(readerSetUp.shouldEnableThumbnailNavigation())
        assertEquals(ReadMode.TEXT, CalnovoPro.sdk().preferences.defaultReaderMode) // the running reader's
        assertFalse(StoreServicesModule().provideIssueManager(app).enableThumbnailsNavigation())

        click(preferences, "Notifications")
        var notifications = settingsHost(preferences, "NOTIFICATIONS")
        assertEquals(listOf("Notifications", "Delivery emails", "Marketing emails"), rows(notifications))
        // After Marketing emails is clicked and the screen reopened, both email switches must read
        // on.
        click(notifications, "Marketing emails")
        click(preferences, "Notifications")
        notifications = settingsHost(preferences, "NOTIFICATIONS")
        assertTrue(listOf("Delivery emails", "Marketing emails")
            .all { row(notifications, it).findViewById<SwitchMaterial>(ResourceIds.switchBtn).isChecked })
    }

    @Test
    fun syncLibraryOpensTheSyncScreenWhoseSyncBringsTheLibraryAndReportsBack() {
        val tab = accountTab()
        signIn(tab)
        val preferences = preferences(tab)
        click(preferences, "Library")
        val library = settingsHost(preferences, "LIBRARY_STORAGE")
        // started() also checks that the manifest resolves the Sync library intent to
        // SyncLibraryActivity.
        val screen = Robolectric.buildActivity(SyncLibraryActivity::class.java, started(library, "Sync library", SyncLibraryActivity::class.java)).setup()
        val sync = screen.get()
        // the Restore purchases row's screen too (that row shows where Google Play alone sells)
        assertEquals(SyncLibraryActivity::class.java.name, app.packageManager.resolveActivity(Intent(app.packageName + ".RESTORE_PURCHASES"), 0)!!.activityInfo.name)
        sync.findViewById<View>(R.id.sync_library_go_to_library).performClick()
        // Go to library starts home with the Read tab's menu id in TAB_MENU_ID_EXTRA.
        assertEquals(R.id.menu_read, shadowOf(sync).nextStartedActivity.getIntExtra("TAB_MENU_ID_EXTRA", 0))
        sync.findViewById<View>(R.id.sync_library_start).performClick()
        // Start sends a service intent that must resolve to SyncLibraryService. Robolectric does
        // not run started services itself, so the service is created and started by hand.
        val start = shadowOf(app).nextStartedService
        assertEquals(SyncLibraryService::class.java.name, app.packageManager.resolveService(start, 0)!!.serviceInfo.name)
        val service = Robolectric.buildService(SyncLibraryService::class.java, start).create().startCommand(0, 1)
        // The screen must report success, and the library DAO must then hold issue 100.
        waitFor { texts(sync.window.decorView).takeIf { "Your library is synced." in it } }
        runBlocking { assertTrue(backend.component.libraryDao().getLibraryIssues().any { it.issueId == 100 }) }
        service.destroy()
        // With no active network, Start must not start the service.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        sync.findViewById<View>(R.id.sync_library_start).performClick()
        assertEquals(null, shadowOf(app).nextStartedService)
        // The screen is taken through pause, stop and destroy before the test ends.
        screen.pause().stop().destroy()
    }

    @Test
    fun favoritesListTheFollowedPublicationsByTheirLatestIssue() {
        val tab = accountTab()
        signIn(tab)
        // started() checks that Favorites resolves to IssueListActivity.
        val favorites = started(tab, "Favorites", IssueListActivity::class.java)
        val list = Robolectric.buildActivity(IssueListActivity::class.java, favorites).setup().get().findViewById<RecyclerView>(R.id.recycler_view)
        // The list is measured and laid out on every poll so that its rows exist as children.
        // Empty texts are dropped, leaving the followed publication's name and its latest issue's
        // name.
        assertEquals(listOf("Daily Planet", "June 2026"), waitFor { texts(list.also { layout(it) }).filter { it.isNotEmpty() }.ifEmpty { null } })
    }

    @Test
    fun supportContactsByTheConfiguredWayAndExplainsNavigation() {
        // The support screen is opened directly, without signing in.
        val support = open(NavigationScreen.SUPPORT)
        click(support, "Contact us")
        // Contact us starts a chooser, and the email intent sits inside it as EXTRA_INTENT.
        val chooser = waitFor { shadowOf(support).nextStartedActivity }
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:support@example.com", email.dataString)
        // The email body must name the platform as Android.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("platform: Android"))
        click(support, "How to navigate")
        assertEquals(listOf("Tap on the screen", "Swipe", "Page view", "Text view", "Text tools", "Bookmarks", "Pages overview"),
            rows(settingsHost(support, "HOW_TO_NAVIGATE")))
    }

    @Test
    fun aboutListsTheConfiguredRowsTogglesTestModeAndShowsLicences() {
        val about = open(NavigationScreen.ABOUT)
        assertEquals(listOf("Terms of service", "Privacy policy", "Third-party libraries", "California privacy rights", "Version 1.0"),
            rows(about))
        val testMode = { app.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("test_mode", false) }
        // Eleven taps on the version row turn on the test_mode flag in the settings preferences,
        // and eleven more turn it off.
        repeat(11) { click(about, "Version 1.0") }
        assertTrue(testMode())
        repeat(11) { click(about, "Version 1.0") }
        assertTrue(!testMode())
        click(about, "Third-party libraries")
        val licences = Robolectric.buildActivity(ThirdPartyLicensesActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        val list = licences.findViewById<RecyclerView>(R.id.licenses_list)
        // Once the list has rows, the fifth text must be Dagger.
        assertEquals("Dagger", texts(waitFor { list.also { layout(it) }.takeIf { it.childCount > 0 } })[4])
    }

    @Test
    fun internationalStoresListsTheBackendsStoresAndChangingOneRefreshesTheCategoriesAndTheShop() {
        val tab = accountTab()
        // The Shop tab's fragment, found through the tabs adapter; its texts are polled to see the
        // storefront's content.
        val storefront = (tab.findViewById<ViewPager>(R.id.viewpager).adapter as HomeTabsAdapter).getFragment(HomeTabsAdapter.FragmentKey.Shop)!!
        val shop = { shownTexts(storefront.requireView()) }
        waitFor { shop().takeIf { "El Mundo Semanal" in it } } // a publication of the US newsstand only
        click(tab, "Store")
        val stores = Robolectric.buildActivity(InternationalStoresActivity::class.java, shadowOf(tab).nextStartedActivity).setup().get()
        val list = { stores.findViewById<RecyclerView>(R.id.international_stores_list).also { layout(it) } }
        // For each visible store row, whether its radio button is checked.
        val ticked = { (0 until list().childCount).map { list().getChildAt(it).findViewById<RadioButton>(ResourceIds.radio).isChecked } }
        waitFor { list().takeIf { it.childCount > 0 } }
        assertEquals(listOf("UK Newsstand", "US Newsstand"), texts(list()).filter { it.isNotEmpty() })
        // Stores are listed UK then US, with US, the store the shop first showed, ticked.
        assertEquals(listOf(false, true), ticked())
        // Tapping UK must show Store changed and move the tick. It must also store UK as the
        // current newsstand and reload the categories.
        list().getChildAt(0).performClick()
        waitFor { texts(stores.window.decorView).takeIf { "Store changed" in it } }
        waitFor { ticked().takeIf { it == listOf(true, false) } }
        val dao = backend.component.libraryDao()
        runBlocking {
            assertEquals("UK Newsstand", dao.getCurrentCydenex()!!.name)
            assertEquals(listOf("Cooking", "News", "Science"), dao.getCategories().mapNotNull { it.name }.sorted())
        }
        // The snackbar action starts home on the Shop tab. Delivering that intent to the home
        // controller must refresh the shop to the UK content, without the US-only publication.
        stores.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        val explore = shadowOf(stores).nextStartedActivity
        assertEquals(R.id.menu_shop, explore.getIntExtra("TAB_MENU_ID_EXTRA", 0))
        home.newIntent(explore)
        waitFor { shop().takeIf { "Daily Planet" in it && "El Mundo Semanal" !in it } }
    }

    /**
     * Set on every accountTab() call, so it holds the latest home activity; newIntent is sent to
     * it.
     */
    private lateinit var home: ActivityController<HomeActivity>

    /** The launcher, on its Account tab. */
    private fun accountTab(): Activity {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home.get().findViewById<View>(R.id.menu_account).performClick()
        // Idles the main looper so the tab switch has taken effect before the activity is
        // returned.
        shadowOf(Looper.getMainLooper()).idle()
        return home.get()
    }

    /** Signs the reader in from the Account tab's Sign in row, by email, and comes back to the tab. */
    private fun signIn(tab: Activity) {
        click(tab, "Sign in")
        // The shared form helper completes the sign-in. Tapping the Account tab again and waiting
        // for Favorites confirms the signed-in rows are showing.
        signInThroughTheForm(tab)
        tab.findViewById<View>(R.id.menu_account).performClick()
        waitFor { rows(tab).takeIf { "Favorites" in it } }
    }

    /** The Preferences screen, from the Account tab's Preferences action. */
    private fun preferences(tab: Activity): Activity {
        // Idles first so pending main-thread work runs before the toolbar's settings action is
        // performed.
        shadowOf(Looper.getMainLooper()).idle()
        tab.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.settings_action, 0)
        return settingsHost(tab, "PREFERENCES")
    }

    /** What a row of [tab] starts, which the manifest gives to [screen]. */
    private fun started(tab: Activity, title: String, screen: Class<*>): Intent {
        click(tab, title)
        // Consumes the next started activity and asserts that the package manager resolves it to
        // screen, so implicit intents are checked against the manifest.
        return shadowOf(tab).nextStartedActivity.also { assertEquals(screen.name, app.packageManager.resolveActivity(it, 0)!!.activityInfo.name) }
    }

    private fun rowsBecome(activity: Activity, vararg titles: String) {
        // Waits until the titles match exactly and in order.
        waitFor { rows(activity).takeIf { it == titles.toList() } }
    }

    /**
     * Starts a settings screen directly from its enum name, skipping the tab and any sign-in
     * check.
     */
    private fun open(screen: NavigationScreen): Activity = Robolectric.buildActivity(NavigationListActivity::class.java,
        Intent(app, NavigationListActivity::class.java).putExtra("EXTRA_PREFS_SCREEN", screen.name)).setup().get()

    private fun settingsHost(from: Activity, screen: String): Activity {
        // Consumes the next activity started for a result from `from` and asserts that it targets
        // NavigationListActivity with the given screen name. It then builds that screen from the
        // intent.
        val intent = shadowOf(from).nextStartedActivityForResult.intent
        assertEquals(NavigationListActivity::class.java.name, intent.component!!.className)
        assertEquals(screen, intent.getStringExtra("EXTRA_PREFS_SCREEN"))
        return Robolectric.buildActivity(NavigationListActivity::class.java, intent).setup().get()
    }

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.settings_list)

    /**
     * Waits for at least one row, then takes each row's title text, or the row's own text when the
     * row is a bare TextView. Rows with neither are skipped, so positions in the result need not
     * match child indexes.
     */
    private fun rows(activity: Activity): List<String> {
        waitFor { list(activity).also { layout(it) }.takeIf { it.childCount > 0 } }
        return (0 until list(activity).childCount).mapNotNull {
        list(activity).getChildAt(it).let { row -> (row.findViewById<TextView>(ResourceIds.title) ?: row as? TextView)?.text?.toString() }
        }
    }

    /**
     * rows() is called only to wait for the list. The first child whose title equals title is
     * returned, and first throws NoSuchElementException when none does.
     */
    private fun row(activity: Activity, title: String): View {
        rows(activity)
        return (0 until list(activity).childCount).map { list(activity).getChildAt(it) }
            .first { it.findViewById<TextView>(ResourceIds.title)?.text == title }
    }

    /**
     * Idles after the click so the click's work has run before the next step.
     */
    private fun click(activity: Activity, title: String) {
        row(activity, title).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Collects TextView texts depth first, in child order.
     */
    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()

    /**
     * Measures and lays out at exactly 1080 by 4000 pixels, so a RecyclerView creates its visible
     * rows.
     */
    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 4000)
    }

    /**
     * Tries up to 300 times. Each try runs the main looper, returns the first non-null value and
     * otherwise sleeps 10 ms, so it gives up after roughly three seconds plus looper time with
     * timed out.
     */
    private fun <T> waitFor(value: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
