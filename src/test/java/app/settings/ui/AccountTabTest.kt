package app.settings.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.base.ResourceIds
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.profile.view.activity.NavigationListActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import android.widget.RadioButton
import app.calnovo.data.repository.BackendRule
import com.calnovo.baseapplication.common.presentation.profile.view.activity.PaymentSummaryActivity
import com.calnovo.baseapplication.common.presentation.storefront.chooseNewsstand
import com.calnovo.baseapplication.common.presentation.storefront.signIn as signInAsked
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class AccountTabTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val backend = BackendRule()

    @Test
    fun profileListSignedOutAndSignedInOpensEachScreenInTheSettingsHost() {
        assertEquals(listOf("Sign in", "Support", "About"), rows(accountTab()))
        signIn()
        val tab = accountTab()
        assertEquals(listOf("reader@example.com", "Payment information", "Favorites", "Support", "About"), rows(tab))
        click(tab, "reader@example.com")
        val account = settingsHost(tab, "ACCOUNT")
        assertEquals(listOf("reader@example.com", "User ID", "Change password", "Sign out"), rows(account))
        click(account, "Sign out")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { account.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(account).resultCode)
        assertEquals(listOf("Sign in", "Support", "About"), rows(accountTab()))
        click(tab, "Support")
        val support = settingsHost(tab, "SUPPORT")
        assertEquals(listOf("How to navigate", "FAQ", "Contact us"), rows(support))
    }

    @Test
    fun paymentInformationShowsTheSignedInReadersSummaryAndSignOutForgetsTheReader() {
        val signedOut = accountTab()
        click(signedOut, "Sign in")
        signInAsked(signedOut)
        val tab = accountTab()
        click(tab, "Payment information")
        val summary = Robolectric.buildActivity(PaymentSummaryActivity::class.java, shadowOf(tab).nextStartedActivity).setup().get()
        waitFor { texts(summary.window.decorView).takeIf { "No payment method yet" in it } }
        click(tab, "reader@example.com")
        val account = settingsHost(tab, "ACCOUNT")
        click(account, "Sign out")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { account.takeIf { it.isFinishing } }
        assertEquals(null, runBlocking { backend.component.userDao().getCurrentUser() })
    }

    @Test
    fun preferencesKeepEachChoice() {
        val preferences = open(NavigationScreen.PREFERENCES)
        assertEquals(listOf("Library", "Download", "Reader", "Notifications"), rows(preferences))
        click(preferences, "Notifications")
        val signIn = shadowOf(preferences).nextStartedActivityForResult
        assertEquals(app.packageName + ".SIGN_IN", signIn.intent.action)
        assertEquals(1009, signIn.requestCode)

        var library = open(NavigationScreen.LIBRARY_STORAGE)
        click(library, "Download new issues automatically")
        row(library, "Delete downloads automatically").findViewById<View>(ResourceIds.dropdownLabel).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.delete_download_week, 0)
        click(library, "Sync library")
        assertEquals(1008, shadowOf(library).nextStartedActivityForResult.requestCode)
        library = open(NavigationScreen.LIBRARY_STORAGE)
        assertTrue(row(library, "Download new issues automatically").findViewById<SwitchMaterial>(ResourceIds.switchBtn).isChecked)
        assertEquals("After a week", row(library, "Delete downloads automatically").findViewById<TextView>(ResourceIds.dropdownLabel).text)

        click(open(NavigationScreen.DOWNLOAD_OPTIONS), "Use mobile data")
        assertTrue(row(open(NavigationScreen.DOWNLOAD_OPTIONS), "Use mobile data").findViewById<SwitchMaterial>(ResourceIds.switchBtn).isChecked)
    }

    @Test
    fun syncLibraryScreenGoesToTheLibraryAndStartsTheSync() {
        val sync = Robolectric.buildActivity(SyncLibraryActivity::class.java).setup().get()
        sync.findViewById<View>(R.id.sync_library_go_to_library).performClick()
        assertEquals(R.id.menu_read, shadowOf(sync).nextStartedActivity.getIntExtra("TAB_MENU_ID_EXTRA", 0))
        sync.findViewById<View>(R.id.sync_library_start).performClick()
        assertEquals(app.packageName + ".SYNC_LIBRARY", shadowOf(app).nextStartedService.action)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        sync.findViewById<View>(R.id.sync_library_start).performClick()
        assertEquals(null, shadowOf(app).nextStartedService)
    }

    @Test
    fun supportContactsByTheConfiguredWayAndExplainsNavigation() {
        val support = open(NavigationScreen.SUPPORT)
        click(support, "Contact us")
        val chooser = waitFor { shadowOf(support).nextStartedActivity }
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:support@example.com", email.dataString)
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
        repeat(11) { click(about, "Version 1.0") }
        assertTrue(testMode())
        repeat(11) { click(about, "Version 1.0") }
        assertTrue(!testMode())
        click(about, "Third-party libraries")
        val licences = Robolectric.buildActivity(ThirdPartyLicensesActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        val list = licences.findViewById<RecyclerView>(R.id.licenses_list)
        assertEquals("Dagger", texts(waitFor { list.also { layout(it) }.takeIf { it.childCount > 0 } })[4])
    }

    @Test
    fun internationalStoresListsTheBackendsStoresAndChangingOneRefreshesTheCategories() {
        chooseNewsstand()
        val stores = Robolectric.buildActivity(InternationalStoresActivity::class.java,
            Intent(app.packageName + ".INTERNATIONAL_STORE").setPackage(app.packageName)).setup().get()
        val list = waitFor { stores.findViewById<RecyclerView>(R.id.international_stores_list).also { layout(it) }.takeIf { it.childCount > 0 } }
        assertEquals(listOf("UK Newsstand", "US Newsstand"), texts(list).filter { it.isNotEmpty() })
        assertTrue(list.getChildAt(1).findViewById<RadioButton>(ResourceIds.radio).isChecked)
        list.getChildAt(0).performClick()
        waitFor { texts(stores.window.decorView).takeIf { "Store changed" in it } }
        val dao = backend.component.libraryDao()
        runBlocking {
            assertEquals("UK Newsstand", dao.getCurrentCydenex()!!.name)
            assertEquals(listOf("Cooking", "News", "Science"), dao.getCategories().mapNotNull { it.name }.sorted())
        }
    }

    private fun signIn() {
        app.getSharedPreferences("user_manager", Context.MODE_PRIVATE).edit().putLong("user_id", 7L).putString("email", "reader@example.com").commit()
    }

    private fun accountTab(): Activity {
        val activity = open(NavigationScreen.PREFERENCES) as AppCompatActivity
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, PreferencesFragment()).commitNow()
        return activity
    }

    private fun open(screen: NavigationScreen): Activity = Robolectric.buildActivity(NavigationListActivity::class.java,
        Intent(app, NavigationListActivity::class.java).putExtra("EXTRA_PREFS_SCREEN", screen.name)).setup().get()

    private fun settingsHost(from: Activity, screen: String): Activity {
        val intent = shadowOf(from).nextStartedActivityForResult.intent
        assertEquals(NavigationListActivity::class.java.name, intent.component!!.className)
        assertEquals(screen, intent.getStringExtra("EXTRA_PREFS_SCREEN"))
        return Robolectric.buildActivity(NavigationListActivity::class.java, intent).setup().get()
    }

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.settings_list)

    private fun rows(activity: Activity): List<String> {
        waitFor { list(activity).also { layout(it) }.takeIf { it.childCount > 0 } }
        return (0 until list(activity).childCount).mapNotNull {
        list(activity).getChildAt(it).let { row -> (row.findViewById<TextView>(ResourceIds.title) ?: row as? TextView)?.text?.toString() }
        }
    }

    private fun row(activity: Activity, title: String): View {
        rows(activity)
        return (0 until list(activity).childCount).map { list(activity).getChildAt(it) }
            .first { it.findViewById<TextView>(ResourceIds.title)?.text == title }
    }

    private fun click(activity: Activity, title: String) {
        row(activity, title).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()

    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 4000)
    }

    private fun <T> waitFor(value: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
