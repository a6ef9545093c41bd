/*
 * Screen contract for a payment flow. The presenter pushes into it a stored payment profile (a
 * card, or a PayPal email with nonce), price, issue count and billing details, and coupon results.
 * It also sends 3-D Secure verification requests, purchase-completion notices for an issue or
 * magazine, and the toolbar variant to show. In return the view supplies the source screen,
 * sign-in title and the product being bought.
 */
package app.purchase.view

import app.payment.model.CreditCardProfile
import app.purchase.model.ProductPurchaseView
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.models.ThreeDSecureRequest
import com.calnovo.baseapplication.common.presentation.common.view.BaseView

interface PaymentView : BaseView {

    fun showCreditCardPaymentProfile(paymentProfile: CreditCardProfile)

    fun showPaypalPaymentProfile(email: String, nonce: String)

    fun onPaymentProfileUnexpectedError()

    fun onPaymentProfileNetworkError()

    fun onPurchaseNetworkError()

    fun onPurchaseUnexpectedError()

    /**
     * Hands a Braintree ThreeDSecureRequest to the view, which carries out the verification step.
     */
    fun performPaymentVerification(verification: ThreeDSecureRequest)

    fun onCouponUnexpectedError()

    fun onCouponNotApplied()

    fun hideLoading()

    fun showAddCouponCode()

    fun showPriceInfo(price: String?, currency: String?, period: String?, description: String?)

    fun showNumberOfIssues(numberOfIssues: Int)

    fun showBillingInfo(name: String?, email: String?, phoneNumber: String?, address: String?)

    fun showDisclaimerPublicationRestricted()

    fun showPriceError()

    override fun showLoading(isLoading: Boolean)

    fun blockRotationUI()

    fun allowRotationUI()

    fun onCouponApplied(discount: String, finalPrice: String, couponCode: String)

    fun hideState(hideState: Boolean)

    fun notifyIssuePurchaseDone(issueId: Int, position: Int)

    fun notifyMagazineSubscriptionPurchaseDone(magazineId: Int, position: Int)

    fun showToolbarIssue()

    fun showToolbarSubscription()

    fun showToolbarBundle()

    /**
     * Receives a Braintree client token and must give back a BraintreeFragment, so creating that
     * fragment is the view's job.
     */
    fun onBrainTreeTokenReceived(token: String): BraintreeFragment

    fun getSourceScreen(): String
    fun getSignInTitle(): String
    fun getPaymentUpdateSourceScreen(): String
    fun getProductPurchaseView(): ProductPurchaseView
}
