/*
 * Starts the app's screens from a single activity. Most screens are reached through implicit
 * intents whose action is the package name plus a suffix, restricted to this app's package. A few
 * are started by explicit activity class, and web pages open through ACTION_VIEW. Store navigation
 * is delegated to AppNavigatorImpl over the same activity. Screens started for result report to
 * that activity's onActivityResult under the request codes defined in the companion object.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.issue.model.PromoType
import app.purchase.model.OrderDetail
import app.purchase.model.ProductPurchaseView
import app.settings.ui.SyncLibraryActivity
import app.settings.ui.ThirdPartyLicensesActivity
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.issue.view.activity.PaymentActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.ThankYouActivity
import com.calnovo.baseapplication.common.presentation.profile.view.activity.NavigationListActivity

/**
 * [AppNavigator] over the current activity: starts each screen with its intent.
 */
class ActivityNavigator(private val activity: Activity) : AppNavigator, StoreNavigator by AppNavigatorImpl(activity) {

    /**
     * Closing screens is handed to ActivityScreenCloser, working on the same activity.
     */
    override val screenCloser: ScreenCloser = ActivityScreenCloser(activity)

    override fun navigateToChangePassword() {
        activity.startActivity(screen(ACTION_CHANGE_PASSWORD))
    }

    // settings

    override fun navigateToScreen(title: String, screenName: String) {
        // The settings list starts for result under SETTINGS_REQUEST, with the screen to show
        // passed in "EXTRA_PREFS_SCREEN".
        activity.startActivityForResult(Intent(activity, NavigationListActivity::class.java)
            .putExtra(EXTRA_TITLE, title)
            .putExtra("EXTRA_PREFS_SCREEN", screenName), SETTINGS_REQUEST)
    }

    override fun navigateToSyncLibrary() {
        activity.startActivity(Intent(activity, SyncLibraryActivity::class.java))
    }

    override fun navigateToInternationalStore() {
        activity.startActivity(screen(ACTION_INTERNATIONAL_STORE))
    }

    override fun navigateToThirdPartyLibraries() {
        activity.startActivity(Intent(activity, ThirdPartyLicensesActivity::class.java))
    }

    override fun navigateToTermsOfService(titleRes: Int, url: String) = openPage(url)

    override fun navigateToPrivacyPolicy(titleRes: Int, url: String) = openPage(url)

    override fun navigateToCCPA(titleRes: Int, urlRes: Int) = openPage(activity.getString(urlRes))

    override fun navigateToDoNotSellMyData(titleRes: Int, urlRes: Int) = openPage(activity.getString(urlRes))

    override fun navigateToExternalUrl(titleRes: Int, urlRes: Int) = openPage(activity.getString(urlRes))

    /**
     * queryParams is appended to the resolved URL as it stands, so it must bring its own "?" or
     * "&"; "…/contact" plus "?id=7" gives "…/contact?id=7".
     */
    override fun navigateToContactUsUrl(titleRes: Int, urlRes: Int, queryParams: String) =
        openPage(activity.getString(urlRes) + queryParams)

    override fun navigateToContactUsEmail(emailRes: Int, dialogRes: Int, appNameRes: Int, errorRes: Int, content: String) {
        // ACTION_SENDTO with a mailto: URI limits the handlers to email apps, with the app name as
        // the subject and content as the body.
        val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(emailRes)))
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(appNameRes))
            .putExtra(Intent.EXTRA_TEXT, content)
        // Wrapping the intent in a chooser makes the user pick the mail app each time, under the
        // dialogRes title.
        activity.startActivity(Intent.createChooser(email, activity.getString(dialogRes)))
    }

    /**
     * Screens of other areas, started by the action their activity declares.
     */
    override fun navigateToSignInForResult(title: String, sourceScreen: String, requestCode: Int) {
        // The result comes back under the caller's own requestCode, not SIGN_IN_REQUEST.
        activity.startActivityForResult(screen(ACTION_SIGN_IN).putExtra(EXTRA_TITLE, title)
            .putExtra(EXTRA_SOURCE_SCREEN, sourceScreen), requestCode)
    }

    override fun navigateToPaymentSummary(sourceScreen: String) {
        activity.startActivity(screen(ACTION_PAYMENT_SUMMARY).putExtra("EXTRA_PARAM_PAYMENT_SOURCE_SCREEN", sourceScreen))
    }

    /**
     * The result comes back under PAYMENT_INFORMATION_REQUEST (1003).
     */
    override fun navigateToPaymentInformationForResult(paymentMethodId: Int, sourceScreen: String) {
        activity.startActivityForResult(screen(ACTION_PAYMENT_INFORMATION).putExtra("EXTRA_PAYMENT_METHOD_ID", paymentMethodId)
            .putExtra(EXTRA_SOURCE_SCREEN, sourceScreen), PAYMENT_INFORMATION_REQUEST)
    }

    override fun navigateToRestorePurchases() {
        activity.startActivity(screen(ACTION_RESTORE_PURCHASES))
    }

    override fun navigateToPaymentForResult(product: ProductPurchaseView, requestCode: Int) {
        // This is an explicit intent; the product travels as a parcel extra, and the result
        // returns under the caller's requestCode.
        activity.startActivityForResult(Intent(activity, PaymentActivity::class.java).putExtra(PaymentActivity.EXTRA_PRODUCT, product), requestCode)
    }

    override fun navigateToOrderConfirmation(order: OrderDetail, promoType: PromoType?, campaignCode: String?) {
        // promoType and campaignCode may be null, and the screen is started without a result.
        activity.startActivity(Intent(activity, ThankYouActivity::class.java).putExtra("EXTRA_ORDER_RESULT_VIEW", order)
            .putExtra("EXTRA_ORDER_PROMO_TYPE", promoType).putExtra("EXTRA_APPLIED_CAMPAIGN_CODE", campaignCode))
    }

    override fun navigateToFollowedList(listCode: String, title: String, type: String, page: Int, userId: Long, enableFollow: Boolean) {
        // the issue list's extras (page is the list's view type, as the storefront's lists give it)
        activity.startActivity(screen(ACTION_FOLLOWED_LIST).putExtra("EXTRA_ISSUE_LIST_IDENTIFIER", listCode)
            .putExtra("EXTRA_LIST_TITLE", title).putExtra("EXTRA_LIST_TYPE", type).putExtra("EXTRA_LIST_VIEW_TYPE_ID", page)
            .putExtra("CONST_EXTRA_USER_ID", userId).putExtra("EXTRA_FOLLOW_PUBLICATIONS_FROM_PROFILE", enableFollow))
    }

    override fun navigateToHomeAndSelectLibraryTab(requestCode: Int) {
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing home screen in the
        // task instead of stacking a new one, and the tab extra selects the library menu item.
        activity.startActivity(screen(ACTION_HOME).putExtra(EXTRA_TAB, R.id.menu_read).putExtra(EXTRA_REQUEST_CODE, requestCode)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    override fun navigateToHomeAndSelectShopTab(requestCode: Int) {
        // Same as the library variant, but the shop menu item is selected.
        activity.startActivity(screen(ACTION_HOME).putExtra(EXTRA_TAB, R.id.menu_shop).putExtra(EXTRA_REQUEST_CODE, requestCode)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    override fun navigateToSignUpForResult(sourceScreen: String) {
        // Sign-up, the sign-in form and web login all report under SIGN_IN_REQUEST (1001), so the
        // caller can tell them apart only by the returned data.
        activity.startActivityForResult(screen(ACTION_SIGN_UP).putExtra(EXTRA_SOURCE_SCREEN, sourceScreen), SIGN_IN_REQUEST)
    }

    override fun navigateToSignInFormForResult(sourceScreen: String) {
        activity.startActivityForResult(screen(ACTION_SIGN_IN_FORM).putExtra(EXTRA_SOURCE_SCREEN, sourceScreen), SIGN_IN_REQUEST)
    }

    override fun navigateToPlingAuthentication(token: String) {
        activity.startActivityForResult(screen(ACTION_WEB_LOGIN).putExtra("EXTRA_TOKEN", token), SIGN_IN_REQUEST)
    }

    override fun navigateToCookiesPolicy(titleRes: Int, urlRes: Int) = openPage(activity.getString(urlRes))

    /**
     * With package "a.b", ".HOME" becomes the action "a.b.HOME". setPackage limits resolution to
     * this app's activities, so another app declaring the same action is never chosen.
     */
    private fun screen(action: String) = Intent(activity.packageName + action).setPackage(activity.packageName)

    private fun openPage(url: String) {
        // If no app can handle the URL, startActivity throws ActivityNotFoundException, and this
        // method does not catch it.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    companion object {
        const val SETTINGS_REQUEST = 1010
        const val SIGN_IN_REQUEST = 1001
        /**
         * Action suffixes are prefixed by screen(); each target activity must declare the full
         * action in an intent filter to be found.
         */
        const val ACTION_SIGN_IN = ".SIGN_IN"
        const val ACTION_SIGN_UP = ".SIGN_UP"
        const val ACTION_SIGN_IN_FORM = ".SIGN_IN_FORM"
        const val ACTION_WEB_LOGIN = ".WEB_LOGIN"
        const val ACTION_PAYMENT_SUMMARY = ".PAYMENT_SUMMARY"
        const val ACTION_PAYMENT_INFORMATION = ".PAYMENT_INFORMATION"
        const val PAYMENT_INFORMATION_REQUEST = 1003
        // the checkout's request codes, as the issue profile reads its results
        const val PAYMENT_ISSUE_REQUEST = 1007
        const val PAYMENT_SUBSCRIPTION_REQUEST = 1010
        const val ACTION_RESTORE_PURCHASES = ".RESTORE_PURCHASES"
        const val ACTION_FOLLOWED_LIST = ".FOLLOWED_LIST"
        const val ACTION_HOME = ".HOME"
        const val ACTION_CHANGE_PASSWORD = ".CHANGE_PASSWORD"
        const val ACTION_INTERNATIONAL_STORE = ".INTERNATIONAL_STORE"
        /**
         * Extra keys shared by several screens; the receiving activities must read them under
         * these exact names.
         */
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_SOURCE_SCREEN = "EXTRA_SOURCE_SCREEN"
        // the home screen's extras: the tab (its bottom bar menu id) and the request code its tabs are sent
        const val EXTRA_TAB = "TAB_MENU_ID_EXTRA"
        const val EXTRA_REQUEST_CODE = "REQUEST_CODE"
    }
}
