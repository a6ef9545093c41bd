/*
 * Declares the app's navigation calls beyond the storefront ones it takes from StoreNavigator:
 * account and library screens, legal and help pages, contact, sign-in and sign-up, checkout and
 * order confirmation, and the home tabs. Many calls take string resource ids instead of text, so
 * the implementation resolves them itself. Calls named ForResult hand the caller's answer back
 * under a request code.
 */
package app.navigation

import app.issue.model.PromoType
import app.purchase.model.OrderDetail
import app.purchase.model.ProductPurchaseView

/**
 * Opens the app's screens.
 */
interface AppNavigator : StoreNavigator {
    val screenCloser: ScreenCloser

    fun navigateToChangePassword()

    fun navigateToScreen(title: String, screenName: String)

    fun navigateToSyncLibrary()

    fun navigateToInternationalStore()

    fun navigateToThirdPartyLibraries()

    /**
     * Terms of service and the privacy policy take their page address as text, while the CCPA,
     * do-not-sell, external, cookies and contact-us pages take it as a resource id.
     */
    fun navigateToTermsOfService(titleRes: Int, url: String)

    fun navigateToPrivacyPolicy(titleRes: Int, url: String)

    fun navigateToCCPA(titleRes: Int, urlRes: Int)

    fun navigateToDoNotSellMyData(titleRes: Int, urlRes: Int)

    fun navigateToExternalUrl(titleRes: Int, urlRes: Int)

    fun navigateToContactUsUrl(titleRes: Int, urlRes: Int, queryParams: String)

    fun navigateToContactUsEmail(emailRes: Int, dialogRes: Int, appNameRes: Int, errorRes: Int, content: String)

    /**
     * A caller that omits requestCode gets ActivityNavigator.SIGN_IN_REQUEST.
     */
    fun navigateToSignInForResult(title: String, sourceScreen: String, requestCode: Int = ActivityNavigator.SIGN_IN_REQUEST)

    fun navigateToPaymentSummary(sourceScreen: String)

    /** The screen that adds or replaces the payment method; answers 1003. */
    fun navigateToPaymentInformationForResult(paymentMethodId: Int, sourceScreen: String)

    fun navigateToRestorePurchases()

    /** The card and PayPal checkout of [product]; answers [requestCode] (1007 an issue, 1010 a subscription). */
    fun navigateToPaymentForResult(product: ProductPurchaseView, requestCode: Int)

    /** The confirmation of a checkout's order. */
    fun navigateToOrderConfirmation(order: OrderDetail, promoType: PromoType?, campaignCode: String?)

    /**
     * This overloads StoreNavigator's navigateToFollowedList rather than overriding it, because it
     * adds page and enableFollow and takes a non-null userId. A five-argument call resolves to the
     * inherited version and a six-argument call resolves here.
     */
    fun navigateToFollowedList(listCode: String, title: String, type: String, page: Int, userId: Long, enableFollow: Boolean)

    fun navigateToHomeAndSelectLibraryTab(requestCode: Int)

    fun navigateToHomeAndSelectShopTab(requestCode: Int)

    fun navigateToSignUpForResult(sourceScreen: String)

    fun navigateToSignInFormForResult(sourceScreen: String)

    fun navigateToPlingAuthentication(token: String)

    fun navigateToCookiesPolicy(titleRes: Int, urlRes: Int)
}
