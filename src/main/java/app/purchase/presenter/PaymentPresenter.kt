/*
 * start must run first. It reads the product from the view and seeds price, coupon code and promo
 * type from it, then loads the user, the payment-service client, the saved payment profile and the
 * country restriction. applyCoupon can replace the price and coupon code before ordering.
 * confirmPurchase picks the nonce path: a PayPal approval arrives through onNonceCreated and waits
 * for another confirm, while a 3-D Secure check sets verifyingCard so that its nonce goes straight
 * to order. order uses whatever price is current.
 */
package app.purchase.presenter

import app.configuration.ConfigurationRepository
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presentation.ScreenPresenter
import app.entitlements.mapper.SubscriptionMapper
import app.interactor.PaymentMethodsInteractor
import app.interactor.PurchaseInteractor
import app.issue.model.PromoType
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.modules.base.core.presentation.common.util.PriceFormatter
import app.navigation.AppNavigator
import app.network.error.NetworkErrorChecker
import app.purchase.mapper.PurchaseInfoMapper
import app.purchase.model.PriceInfo
import app.purchase.model.PurchaseProduct
import app.purchase.view.PaymentView
import app.user.UserManagerRepository
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.models.ThreeDSecureRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The card and PayPal checkout of one product: its price, the user's billing details and card, a
 * subscription's coupon, and the order, which the backend takes only with a nonce the payment
 * service authorised (PayPal's approval, or a card's 3-D Secure check) unless the coupon makes it
 * free. The order confirmation opens once the backend has taken the order.
 */
class PaymentPresenter(
    private val view: PaymentView,
    private val purchaseInteractor: PurchaseInteractor,
    private val purchaseInfoMapper: PurchaseInfoMapper,
    private val subscriptionMapper: SubscriptionMapper,
    private val newsstandsApiRepository: NewsstandsApiRepository,
    private val libraryDao: LibraryDao,
    private val userManagerRepository: UserManagerRepository,
    private val configurationRepository: ConfigurationRepository,
    val paymentMethods: PaymentMethodsInteractor,
    private val navigator: AppNavigator,
    coroutineDispatchers: CoroutineDispatchers
) : ScreenPresenter {

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and onDestroy cancels them
     * all.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.main)
    /**
     * Read from the view once, on first use in start; later calls see the same object.
     */
    private val product by lazy { view.getProductPurchaseView() }
    /**
     * Null only when the product came without a price. In that case showPrice and order show a
     * price error.
     */
    private var price: PriceInfo? = null
    private var couponCode: String? = null
    private var promoType: PromoType? = null
    private var braintree: BraintreeFragment? = null
    /**
     * Kept after PayPal approval so that a later confirm can order with it.
     */
    private var paypalNonce: String? = null
    /**
     * True only between starting a card check and its nonce or cancel, so that onNonceCreated can
     * tell a card's nonce from PayPal's.
     */
    private var verifyingCard = false
    private var email = ""

    fun start() {
        price = product.price
        couponCode = product.subscriptionPurchaseView?.campaignCode
        promoType = PromoType.from(product.subscriptionPurchaseView?.subscriptionView?.promotionType)
        when (product.type) {
            PurchaseProduct.IssueType -> view.showToolbarIssue()
            PurchaseProduct.SubscriptionType -> {
                view.showToolbarSubscription()
                view.showAddCouponCode()
            }
            PurchaseProduct.BundleType -> view.showToolbarBundle()
        }
        showPrice()
        view.showNumberOfIssues(quantity())
        view.showLoading(true)
        scope.launch {
            try {
                val user = purchaseInteractor.getCurrentUser()
                email = user.email ?: ""
                // The view turns the token into the client used by PayPal and 3-D Secure. If the
                // token step throws, braintree stays null and both of those paths show an
                // unexpected error.
                braintree = view.onBrainTreeTokenReceived(purchaseInteractor.getBrainTreeToken(user.id, user.firstName ?: "", user.lastName ?: ""))
                val profile = purchaseInteractor.getUserPaymentProfile(user.id)
                val address = listOf(profile.address, profile.city, profile.provinceCode, profile.countryCode)
                // Null and empty address parts are dropped: "1 High St", null, "", "GB" gives "1
                // High St, GB".
                view.showBillingInfo(listOfNotNull(user.firstName, user.lastName).joinToString(" "), user.email, null,
                    address.filterNot { it.isNullOrEmpty() }.joinToString(", "))
                // A stored PayPal profile is not shown as a card. A null publicationId is sent to
                // the restriction check as 0.
                if (profile.isValid() && profile.type != PAYPAL) view.showCreditCardPaymentProfile(profile)
                if (!configurationRepository.shouldIgnoreCountryValidation() &&
                    purchaseInteractor.isPublicationForPaymentCountryRestricted(product.publicationId ?: 0, userManagerRepository.getCountryCode())
                ) view.showDisclaimerPublicationRestricted()
                view.hideLoading()
            } catch (e: Exception) {
                view.hideLoading()
                if (NetworkErrorChecker.isNetworkError(e)) view.onPaymentProfileNetworkError() else view.onPaymentProfileUnexpectedError()
            }
        }
    }

    /**
     * An issue counts 1. Subscriptions and bundles use numberOfIssues, or 0 when it is absent.
     */
    private fun quantity() = if (product.type is PurchaseProduct.IssueType) 1 else product.subscriptionPurchaseView?.numberOfIssues ?: 0

    private fun showPrice() {
        val price = price ?: return view.showPriceError()
        // With a coupon, uses the tax-inclusive price after coupon unless it is 0.0, and then the
        // plain price after coupon. Without a coupon, uses regular. Example: tax-inclusive 0.0 and
        // display 9.99 show 9.99.
        val amount = if (price.coupon != null) price.taxInclusiveDisplayPriceAfterCoupon.takeIf { it != 0.0 } ?: price.displayPriceAfterCoupon
        else regular(price)
        view.showPriceInfo(PriceFormatter.formatPrice(price.currencyCode, amount), price.currencyCode, product.subscriptionPurchaseView?.subscriptionView?.subscriptionPeriod,
            product.subscriptionPurchaseView?.subscriptionView?.product?.name ?: product.issuePurchaseView?.issueName)
    }

    /**
     * A tax-inclusive price of exactly 0.0 counts as missing.
     */
    private fun regular(price: PriceInfo) = price.taxInclusiveDisplayPrice.takeIf { it != 0.0 } ?: price.displayPrice

    /** The code's price of the subscription, from the backend's offer for the publication with that campaign code. */
    fun applyCoupon(code: String) {
        view.showLoading(true)
        scope.launch {
            try {
                val publication = newsstandsApiRepository.getPublication(
                    libraryDao.getCurrentCydenex()!!.id, product.publicationId ?: 0, configurationRepository.distributionPlatform(),
                    userManagerRepository.getCountryCode(), userManagerRepository.getStateCode(), null, code
                )
                // The coupon's offer is matched by the product id being bought, so a coupon for
                // another subscription does not apply.
                val option = subscriptionMapper.mapToSubscriptionViews(publication.subscriptionDtos).firstOrNull { it.id == product.productId }
                view.hideLoading()
                // No matching option, or no coupon, leaves the price, code and promo type
                // unchanged.
                if (option?.price?.coupon == null) return@launch view.onCouponNotApplied()
                price = option.price
                couponCode = code
                promoType = PromoType.from(option.promotionType)
                purchaseInteractor.trackCouponApplied(code, option.product.credits, product)
                // The discount shown is the regular price minus the option's discount price: 12.00
                // regular and 9.00 discounted show 3.00.
                val discount = regular(option.price) - option.discountPrice
                view.onCouponApplied(PriceFormatter.formatPrice(option.price.currencyCode, discount), option.discountPriceText ?: "", code)
                showPrice()
            } catch (e: Exception) {
                view.hideLoading()
                view.onCouponUnexpectedError()
            }
        }
    }

    /** Asks the payment service for the user's PayPal approval; the nonce comes back through [onNonceCreated]. */
    fun onClickPaypal() {
        // With no client, because start failed, the error shows instead.
        val client = braintree ?: return view.onPaymentProfileUnexpectedError()
        PayPal.requestBillingAgreement(client, PayPalRequest())
    }

    fun onNonceCreated(nonce: String) {
        // A card check's nonce orders at once and clears the flag. Any other nonce is taken as
        // PayPal's and is only stored and shown.
        if (verifyingCard) {
            verifyingCard = false
            return order(nonce)
        }
        paypalNonce = nonce
        view.showPaypalPaymentProfile(email, nonce)
    }

    /** The payment service gave no nonce (PayPal not approved, or the card's check not passed). */
    fun onNonceCancelled() {
        // Clearing the flag makes the next nonce count as PayPal's.
        verifyingCard = false
    }

    /** PayPal pays with its approved nonce; a card is checked by 3-D Secure when that is on, else the backend charges it. */
    fun confirmPurchase(payWithPaypal: Boolean) {
        // Tracked before any branch runs, even when the payment then fails.
        purchaseInteractor.trackClickConfirmPurchase(product.subscriptionPurchaseView?.subscriptionView?.isAllowTrial, product, couponCode)
        when {
            // With no nonce yet, this only asks for PayPal approval; the reader must confirm again
            // once the nonce is shown.
            payWithPaypal -> paypalNonce?.let { order(it) } ?: onClickPaypal()
            purchaseInteractor.is3DSecureEnabled() -> {
                if (braintree == null) return view.onPaymentProfileUnexpectedError()
                // The check's nonce comes back through onNonceCreated, which orders with it.
                verifyingCard = true
                view.performPaymentVerification(ThreeDSecureRequest())
            }
            else -> order(null)
        }
    }

    private fun order(nonce: String?) {
        // Rotation is blocked during the request and allowed again on both outcomes.
        val price = price ?: return view.showPriceError()
        view.showLoading(true)
        view.blockRotationUI()
        scope.launch {
            try {
                val order = purchaseInteractor.makePurchase(product.productId, price.id, price.coupon, nonce, null)
                view.hideLoading()
                view.allowRotationUI()
                // Bundles are not issues, so they get the subscription notice with the publication
                // id.
                val isIssue = product.type is PurchaseProduct.IssueType
                navigator.navigateToOrderConfirmation(
                    purchaseInfoMapper.mapToOrderResultView(order, quantity(), product, isIssue), promoType, couponCode
                )
                if (isIssue) view.notifyIssuePurchaseDone(product.issueId ?: 0, NO_POSITION)
                else view.notifyMagazineSubscriptionPurchaseDone(product.publicationId ?: 0, NO_POSITION)
            } catch (e: Exception) {
                view.hideLoading()
                view.allowRotationUI()
                if (NetworkErrorChecker.isNetworkError(e)) view.onPurchaseNetworkError() else view.onPurchaseUnexpectedError()
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
    }

    /**
     * PAYPAL is compared with the saved profile's type. NO_POSITION is the list position sent in
     * the purchase notices.
     */
    companion object {
        private const val PAYPAL = "paypal"
        private const val NO_POSITION = -1
    }
}
