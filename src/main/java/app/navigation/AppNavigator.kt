package app.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.settings.ui.SyncLibraryActivity
import app.settings.ui.ThirdPartyLicensesActivity
import com.calnovo.baseapplication.common.presentation.profile.view.activity.NavigationListActivity

/**
 * Starts the app's screens from the current activity.
 */
open class AppNavigator(private val activity: Activity) {

    val screenCloser: ScreenCloser = ActivityScreenCloser(activity)

    // settings

    fun navigateToScreen(title: String, screenName: String) {
        activity.startActivityForResult(Intent(activity, NavigationListActivity::class.java)
            .putExtra(EXTRA_TITLE, title)
            .putExtra("EXTRA_PREFS_SCREEN", screenName), SETTINGS_REQUEST)
    }

    fun navigateToChangePassword() {
        activity.startActivity(screen(ACTION_CHANGE_PASSWORD))
    }

    fun navigateToSyncLibrary() {
        activity.startActivity(Intent(activity, SyncLibraryActivity::class.java))
    }

    fun navigateToInternationalStore() {
        activity.startActivity(screen(ACTION_INTERNATIONAL_STORE))
    }

    fun navigateToThirdPartyLibraries() {
        activity.startActivity(Intent(activity, ThirdPartyLicensesActivity::class.java))
    }

    fun navigateToTermsOfService(titleRes: Int, url: String) = openPage(url)

    fun navigateToPrivacyPolicy(titleRes: Int, url: String) = openPage(url)

    fun navigateToCCPA(titleRes: Int, urlRes: Int) = openPage(activity.getString(urlRes))

    fun navigateToDoNotSellMyData(titleRes: Int, urlRes: Int) = openPage(activity.getString(urlRes))

    fun navigateToExternalUrl(titleRes: Int, urlRes: Int) = openPage(activity.getString(urlRes))

    fun navigateToContactUsUrl(titleRes: Int, urlRes: Int, queryParams: String) =
        openPage(activity.getString(urlRes) + queryParams)

    fun navigateToContactUsEmail(emailRes: Int, dialogRes: Int, appNameRes: Int, errorRes: Int, content: String) {
        val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(emailRes)))
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(appNameRes))
            .putExtra(Intent.EXTRA_TEXT, content)
        activity.startActivity(Intent.createChooser(email, activity.getString(dialogRes)))
    }

    /**
     * Screens of other areas, started by the action their activity declares.
     */
    fun navigateToSignInForResult(title: String, sourceScreen: String, requestCode: Int = SIGN_IN_REQUEST) {
        activity.startActivityForResult(screen(ACTION_SIGN_IN).putExtra(EXTRA_TITLE, title)
            .putExtra(EXTRA_SOURCE_SCREEN, sourceScreen), requestCode)
    }

    fun navigateToPaymentSummary(sourceScreen: String) {
        activity.startActivity(screen(ACTION_PAYMENT_SUMMARY).putExtra(EXTRA_SOURCE_SCREEN, sourceScreen))
    }

    fun navigateToRestorePurchases() {
        activity.startActivity(screen(ACTION_RESTORE_PURCHASES))
    }

    fun navigateToFollowedList(listCode: String, title: String, type: String, page: Int, userId: Long, enableFollow: Boolean) {
        activity.startActivity(screen(ACTION_FOLLOWED_LIST).putExtra(EXTRA_TITLE, title)
            .putExtra("EXTRA_LIST_CODE", listCode).putExtra("EXTRA_TYPE", type).putExtra("EXTRA_PAGE", page)
            .putExtra("EXTRA_USER_ID", userId).putExtra("EXTRA_ENABLE_FOLLOW", enableFollow))
    }

    fun navigateToHomeAndSelectLibraryTab(requestCode: Int) {
        activity.startActivity(screen(ACTION_HOME).putExtra(EXTRA_TAB, "library").putExtra(EXTRA_REQUEST_CODE, requestCode)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    fun navigateToHomeAndSelectShopTab(requestCode: Int) {
        activity.startActivity(screen(ACTION_HOME).putExtra(EXTRA_TAB, "shop").putExtra(EXTRA_REQUEST_CODE, requestCode)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    private fun screen(action: String) = Intent(activity.packageName + action).setPackage(activity.packageName)

    private fun openPage(url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    companion object {
        const val SETTINGS_REQUEST = 1010
        const val SIGN_IN_REQUEST = 1001
        const val ACTION_SIGN_IN = ".SIGN_IN"
        const val ACTION_PAYMENT_SUMMARY = ".PAYMENT_SUMMARY"
        const val ACTION_RESTORE_PURCHASES = ".RESTORE_PURCHASES"
        const val ACTION_FOLLOWED_LIST = ".FOLLOWED_LIST"
        const val ACTION_HOME = ".HOME"
        const val ACTION_CHANGE_PASSWORD = ".CHANGE_PASSWORD"
        const val ACTION_INTERNATIONAL_STORE = ".INTERNATIONAL_STORE"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_SOURCE_SCREEN = "EXTRA_SOURCE_SCREEN"
        const val EXTRA_TAB = "EXTRA_TAB"
        const val EXTRA_REQUEST_CODE = "EXTRA_REQUEST_CODE"
    }
}
