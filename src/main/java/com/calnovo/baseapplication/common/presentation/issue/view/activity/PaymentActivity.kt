/*
 * Shows the checkout for the product passed in EXTRA_PRODUCT and sends the screen's button clicks
 * to the injected PaymentPresenter. The presenter calls back through the PaymentView methods to
 * fill in the title, prices, billing details, coupon results and errors. onCreate injects first,
 * because it reads paymentPresenter.paymentMethods to hide what is unsupported, and it starts the
 * presenter only after the listeners are set. The presenter gets a BraintreeFragment from
 * onBrainTreeTokenReceived, with this activity registered as its nonce and cancel listener, and
 * 3-D Secure later runs on that same fragment. A finished purchase returns RESULT_OK with the
 * issue or publication id and closes the screen.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import app.drawable.presentation.ScreenPresenter
import app.drawable.ui.extensions.dismissLoading
import app.drawable.ui.extensions.displayLoading
import app.drawable.ui.extensions.hide
import app.drawable.ui.extensions.show
import app.modules.base.core.presentation.common.util.PriceFormatter
import app.payment.model.CreditCardProfile
import app.purchase.di.PaymentComponent
import app.purchase.di.PaymentModule
import app.purchase.model.ProductPurchaseView
import app.purchase.presenter.PaymentPresenter
import app.purchase.view.PaymentView
import com.audiencemedia.app286.R
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.ThreeDSecure
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.PaymentMethodNonce
import com.braintreepayments.api.models.ThreeDSecureRequest
import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity
import com.calnovo.common.presentation.view.CalnovoToolbar
import javax.inject.Inject

/**
 * The card and PayPal checkout of the product in [EXTRA_PRODUCT]: closes with RESULT_OK once the
 * backend has taken the order, and the order confirmation opens over the screen that asked.
 */
class PaymentActivity : BaseActivity(), PaymentView, PaymentMethodNonceCreatedListener, BraintreeCancelListener {

    /**
     * Set by initializeInjector in onCreate; every callback below assumes it is already injected.
     */
    @Inject
    lateinit var paymentPresenter: PaymentPresenter

    /**
     * Assigned only in onBrainTreeTokenReceived, so performPaymentVerification needs a token to
     * have arrived first, or reading this lateinit field throws.
     */
    private lateinit var braintree: BraintreeFragment

    override fun getPresenter(): ScreenPresenter = paymentPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the lines below, which read paymentPresenter.paymentMethods.
        initializeInjector()
        setContentView(R.layout.activity_payment)
        findViewById<CalnovoToolbar>(R.id.toolbar).setupWithActivity(this).setBackArrowEnabled(true)
        if (!paymentPresenter.paymentMethods.isCardSupported()) findViewById<View>(R.id.radio_cards).hide()
        if (!paymentPresenter.paymentMethods.isPaypalSupported()) {
            findViewById<View>(R.id.radio_paypal).hide()
            findViewById<View>(R.id.paypal_form_container).hide()
        }
        // Checks cards when they are supported, otherwise PayPal; if neither is supported, the
        // hidden PayPal radio is the one checked.
        radio(if (paymentPresenter.paymentMethods.isCardSupported()) R.id.radio_cards else R.id.radio_paypal).isChecked = true
        findViewById<View>(R.id.btn_paypal).setOnClickListener { paymentPresenter.onClickPaypal() }
        findViewById<View>(R.id.apply_coupon).setOnClickListener {
            // The code is trimmed, so "  SAVE10 " reaches the presenter as "SAVE10".
            paymentPresenter.applyCoupon(findViewById<EditText>(R.id.add_coupon_input).text.toString().trim())
        }
        // The purchase goes by PayPal only when its radio is checked; in every other case it is a
        // card purchase.
        findViewById<View>(R.id.btn_purchase).setOnClickListener { paymentPresenter.confirmPurchase(radio(R.id.radio_paypal).isChecked) }
        // Started last, so every callback it makes finds the views and listeners in place.
        paymentPresenter.start()
    }

    /**
     * Builds the payment graph from the application and activity components, gives PaymentModule
     * this activity as its view, and fills paymentPresenter.
     */
    override fun initializeInjector() {
        PaymentComponent.builder()
            .applicationComponent(applicationComponent)
            .activityModule(activityModule)
            .paymentModule(PaymentModule(this))
            .build()
            .inject(this)
    }

    private fun radio(id: Int) = findViewById<RadioButton>(id)

    private fun text(id: Int, value: CharSequence?) {
        findViewById<TextView>(id).text = value
    }

    /**
     * Every payment and profile error goes to the same disclaimer line, so a later message
     * replaces an earlier one.
     */
    private fun message(resId: Int) = text(R.id.disclaimer_text, getString(resId))

    override fun onDestroy() {
        // The presenter is told before the base class tears down.
        paymentPresenter.onDestroy()
        super.onDestroy()
    }

    override fun showCreditCardPaymentProfile(paymentProfile: CreditCardProfile) {
        // The card radio's own label becomes the provider text and the last4 mask, joined by one
        // space.
        radio(R.id.radio_cards).text = getString(R.string.payment_summary_credit_card, paymentProfile.provider) + " " +
            getString(R.string.payment_summary_credit_card_mask, paymentProfile.last4)
    }

    override fun showPaypalPaymentProfile(email: String, nonce: String) {
        // Selecting the PayPal radio here means the next purchase goes by PayPal.
        text(R.id.tv_email_paypal, getString(R.string.payment_paypal_approved, email))
        radio(R.id.radio_paypal).isChecked = true
    }

    override fun onPaymentProfileUnexpectedError() = message(R.string.unexpected_error)

    override fun onPaymentProfileNetworkError() = message(R.string.network_error)

    override fun onPurchaseNetworkError() = message(R.string.network_error)

    /**
     * A failed purchase shows the declined text, while the profile and coupon failures show the
     * generic unexpected-error text.
     */
    override fun onPurchaseUnexpectedError() = message(R.string.payment_declined)

    /**
     * Runs on the fragment kept by onBrainTreeTokenReceived; the verified nonce comes back through
     * onPaymentMethodNonceCreated.
     */
    override fun performPaymentVerification(verification: ThreeDSecureRequest) = ThreeDSecure.performVerification(braintree, verification)

    override fun onCouponUnexpectedError() = text(R.id.coupon_applied, getString(R.string.unexpected_error))

    override fun onCouponNotApplied() = text(R.id.coupon_applied, getString(R.string.payment_coupon_not_applied))

    override fun hideLoading() {
        dismissLoading()
    }

    override fun showLoading(isLoading: Boolean) {
        // false does the same as hideLoading.
        if (isLoading) displayLoading() else dismissLoading()
    }

    override fun showAddCouponCode() = findViewById<View>(R.id.add_coupon).show()

    override fun showPriceInfo(price: String?, currency: String?, period: String?, description: String?) {
        text(R.id.payment_title, description)
        // A null or empty period shows the bare price; otherwise price and period are formatted
        // together. The currency is not shown here.
        text(R.id.tv_order_price, if (period.isNullOrEmpty()) price else getString(R.string.payment_price_period, price, period))
    }

    override fun showNumberOfIssues(numberOfIssues: Int) = text(R.id.order_detail_text, getString(R.string.subscribe_description, numberOfIssues))

    /**
     * Null and empty parts are dropped before joining, so a name and an email alone give two lines
     * with no blank gaps.
     */
    override fun showBillingInfo(name: String?, email: String?, phoneNumber: String?, address: String?) =
        text(R.id.billing_info_title, getString(R.string.payment_billing_info,
            listOf(name, email, phoneNumber, address).filterNot { it.isNullOrEmpty() }.joinToString("\n")))

    override fun showDisclaimerPublicationRestricted() {
        message(R.string.payment_restricted)
        // Also disables purchasing; nothing in this class enables the button again.
        findViewById<View>(R.id.btn_purchase).isEnabled = false
    }

    override fun showPriceError() {
        message(R.string.payment_price_error)
        findViewById<View>(R.id.btn_purchase).isEnabled = false
    }

    override fun blockRotationUI() {
        PriceFormatter.blockRotation(this)
    }

    override fun allowRotationUI() {
        PriceFormatter.restoreRotation(this)
    }

    override fun onCouponApplied(discount: String, finalPrice: String, couponCode: String) =
        text(R.id.coupon_applied, getString(R.string.payment_coupon_applied, couponCode, discount, finalPrice))

    /** The billing address is the payment method's, so the screen has no state field of its own to hide. */
    override fun hideState(hideState: Boolean) = Unit

    /**
     * The issue id goes back under EXTRA_ISSUE_ID; position is not passed on.
     */
    override fun notifyIssuePurchaseDone(issueId: Int, position: Int) = done(Intent().putExtra("EXTRA_ISSUE_ID", issueId))

    override fun notifyMagazineSubscriptionPurchaseDone(magazineId: Int, position: Int) =
        done(Intent().putExtra("EXTRA_PUBLICATION_ID", magazineId))

    private fun done(result: Intent) {
        // The result is set before finish so that the caller receives it.
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun showToolbarIssue() = title(R.string.buy_issue_button)

    override fun showToolbarSubscription() = title(R.string.subscribe_button)

    override fun showToolbarBundle() = title(R.string.payment_title_bundle)

    private fun title(resId: Int) {
        findViewById<CalnovoToolbar>(R.id.toolbar).setTitle(getString(resId))
    }

    /**
     * Creates the fragment for the token, registers this activity for nonces and cancels, and
     * keeps it for 3-D Secure; the presenter gets the same instance.
     */
    override fun onBrainTreeTokenReceived(token: String): BraintreeFragment =
        BraintreeFragment.newInstance(this, token).also {
            it.addListener(this)
            braintree = it
        }

    /**
     * Only the nonce string is passed on.
     */
    override fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce) = paymentPresenter.onNonceCreated(paymentMethodNonce.nonce)

    override fun onCancel(requestCode: Int) {
        // The presenter is told first, then the not-authorised message is shown; requestCode is
        // not checked.
        paymentPresenter.onNonceCancelled()
        message(R.string.payment_info_not_authorised)
    }

    /**
     * An empty string when the caller gave no source screen.
     */
    override fun getSourceScreen(): String = intent.getStringExtra(EXTRA_SOURCE_SCREEN) ?: ""

    override fun getSignInTitle(): String = getString(R.string.sign_in_button)

    override fun getPaymentUpdateSourceScreen(): String = getString(R.string.an_payment_info)

    /**
     * Throws when the caller left out EXTRA_PRODUCT; the screen cannot run without a product.
     */
    override fun getProductPurchaseView(): ProductPurchaseView = intent.getParcelableExtra(EXTRA_PRODUCT)!!

    companion object {
        const val EXTRA_PRODUCT = "EXTRA_PRODUCT_PURCHASE_VIEW"
        const val EXTRA_SOURCE_SCREEN = "EXTRA_SOURCE_SCREEN"
    }
}
