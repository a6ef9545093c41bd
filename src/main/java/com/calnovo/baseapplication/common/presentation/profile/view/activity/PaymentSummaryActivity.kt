/*
 * Shows the user's saved payment method, either PayPal or a card, together with its billing
 * address, and lets the user add, edit or delete it. The activity is the view for an injected
 * PaymentPurchasePresenter. onCreate injects the presenter, inflates the layout, wires the
 * listeners and asks the presenter to fetch the profile. The presenter answers through the view
 * callbacks, which switch between the progress bar, the summary, the add-payment call to action
 * and the error view. The profile id and type kept from the last received profile feed deletion
 * and analytics. isPaymentUpdated, set when an edit returns OK, becomes the activity result on
 * back or up.
 */
package com.calnovo.baseapplication.common.presentation.profile.view.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.AppCompatButton

import com.audiencemedia.app286.R
import com.google.android.material.snackbar.Snackbar
import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity
import com.calnovo.common.presentation.view.CalnovoToolbar

import app.base.ResourceIds
import app.base.presentation.common.core.di.component.PaymentSummaryComponent
import app.base.presentation.common.core.di.module.PaymentSummaryModule
import app.modules.base.core.presentation.common.util.PriceFormatter
import app.payment.model.CreditCardProfile
import app.profile.view.PaymentPurchasePresenter
import app.profile.view.PaymentPurchaseView
import app.drawable.ui.mvp.presenter.BasePresenter
import app.drawable.ui.extensions.hide
import app.shared.core.ui.extensions.makeSnackbar
import app.drawable.ui.extensions.show
import app.analytics.AnalyticsEventTracker
import app.navigation.ActivityNavigator

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_payment_summary.*

class PaymentSummaryActivity : BaseActivity(), PaymentPurchaseView {

    // Comes from the launching intent and stays empty when the extra is absent. The click
    // listeners read it at click time, so setting it after setListeners still reaches them.
    private var sourceScreen: String = ""
    // Set to true only by a successful return from the payment information screen, and never set
    // back to false.
    private var isPaymentUpdated: Boolean = false
    // Used only as a null check before the delete snackbar is shown.
    private var rootView: View? = null
    private lateinit var toolbar: CalnovoToolbar
    // -1 means no profile is loaded. It is set in onPaymentProfileReceived and reset after a
    // successful deletion.
    private var userPaymentProfileId: Long = -1
    // Analytics value for PayPal or credit card. It stays empty until a profile arrives and is
    // cleared again on deletion.
    private var userPaymentProfileType = ""

    @Inject
    lateinit var paymentPurchasePresenter: PaymentPurchasePresenter

    override fun getPresenter(): BasePresenter = paymentPurchasePresenter

    // Built once, on first show. The application name is formatted into the message.
    private val renewableSubscriptionsDialog: AlertDialog by lazy {
        val alertBuilder = AlertDialog.Builder(this)
        val message = getString(R.string.payment_summary_auto_renewable_subscription)
        alertBuilder.setMessage(String.format(message, getString(R.string.application_name)))
            .setPositiveButton(getString(android.R.string.ok)) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    // The confirm action reads the id and type when it is clicked, not when the dialog is built,
    // so it always deletes the most recently received profile.
    private val deletionDialog: AlertDialog by lazy {
        AlertDialog
            .Builder(this)
            .setMessage(getString(R.string.payment_summary_delete))
            .setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.dismiss()
                paymentPurchasePresenter.deletePaymentMethod(userPaymentProfileId, userPaymentProfileType)
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }
            .create()
    }

    // Fills the lateinit presenter. It must run before anything touches paymentPurchasePresenter,
    // otherwise the access throws UninitializedPropertyAccessException.
    private fun setupComponent() {
        PaymentSummaryComponent
            .builder()
            .applicationComponent(getApplicationComponent())
            .activityModule(getActivityModule())
            .paymentSummaryModule(PaymentSummaryModule(this))
            .build()
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView = findViewById(android.R.id.content)
        setupComponent()
        // setToolbar and setListeners look views up, so they must come after the layout is
        // inflated.
        setContentView(R.layout.activity_payment_summary)
        setToolbar()
        setListeners()
        // Starts the load. The result arrives later through onPaymentProfileReceived or one of the
        // error callbacks.
        paymentPurchasePresenter.fetchUserPaymentProfile()
        trackScreen()
        if (intent.hasExtra("EXTRA_PARAM_PAYMENT_SOURCE_SCREEN")) {
            sourceScreen = intent.getStringExtra("EXTRA_PARAM_PAYMENT_SOURCE_SCREEN") ?: ""
        }
    }

    // Every lookup is null-safe, so a button missing from the layout gets no listener and causes
    // no crash.
    private fun setListeners() {
        add_payment_button?.setOnClickListener {
            paymentPurchasePresenter.navigateToUpdatePaymentInfo(
                R.string.an_action_add_payment_method, sourceScreen, userPaymentProfileType)
            paymentPurchasePresenter.trackClickPaymentMethod(R.string.an_click_add_payment_method, sourceScreen, userPaymentProfileType)
        }

        findViewById<AppCompatButton>(ResourceIds.btn_update)?.setOnClickListener {
            paymentPurchasePresenter.navigateToUpdatePaymentInfo(
                R.string.an_action_edit_payment_method, sourceScreen, userPaymentProfileType)
        }

        findViewById<AppCompatButton>(ResourceIds.btn_delete)?.setOnClickListener {
            // Delete does not open the confirmation dialog itself. It asks the presenter for
            // auto-renewable subscriptions, and the presenter then calls one of the two dialog
            // callbacks.
            paymentPurchasePresenter.fetchAutoRenewableSubscriptions()
            paymentPurchasePresenter.trackClickPaymentMethod(
                R.string.an_click_delete_payment_method, sourceScreen, userPaymentProfileType)
        }
        // The empty-state button retries the initial profile fetch.
        empty_state_view_cta_b?.setOnClickListener { paymentPurchasePresenter.fetchUserPaymentProfile() }
    }

    private fun setToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.setupWithActivity(this)
        toolbar.setBackArrowEnabled(true)
        toolbar.setTitleVisible(true)
        toolbar.setTitle(getString(R.string.payment_info_title))
    }

    // Hides only the call to action and the error view; hideLoading reveals the summary. With a
    // null profile the views stay hidden and the previous id and type are kept.
    override fun onPaymentProfileReceived(creditCardProfile: CreditCardProfile?) {
        payment_method_call_to_action_root?.hide()
        error_view?.hide()

        creditCardProfile?.let {
            userPaymentProfileId = it.id
            // The provider match ignores case, so "paypal" and "PAYPAL" both take the PayPal
            // branch and anything else is treated as a card.
            if (it.provider.equals("PayPal", true)) {
                userPaymentProfileType = getString(R.string.an_value_payment_method_type_paypal)
                setupPaypalFields(it)
            } else {
                userPaymentProfileType = getString(R.string.an_value_payment_method_type_creditcard)
                setupCreditCardFields(it)
            }
            setupBillingInfoFields(it)
        }
    }

    override fun showPaymentMethodCallToAction() {
        progress_bar?.hide()
        payment_summary_root?.hide()
        payment_method_call_to_action_root?.show()
    }

    override fun showDeleteConfirmationDialog() {
        deletionDialog.show()
    }

    override fun showAutoRenewableSubscriptionAlert() {
        renewableSubscriptionsDialog.show()
    }

    override fun hideLoading() {
        progress_bar?.hide()
        payment_summary_root?.show()
    }

    override fun onUnexpectedError() {
        showErrorView()
    }

    override fun onNetworkError() {
        showErrorView()
    }

    override fun onDeletePaymentMethodNetworkError() {
        showDeletePaymentSnackbarWithMessage(getString(R.string.network_error))
    }

    override fun onDeletePaymentMethodUnexpectedError() {
        showDeletePaymentSnackbarWithMessage(getString(R.string.unexpected_error))
    }

    // Clearing the id and type means a later retry or analytics call no longer refers to the
    // deleted method.
    override fun onPaymentMethodDeleted() {
        userPaymentProfileId = -1
        userPaymentProfileType = ""
        payment_summary_root?.hide()
        payment_method_call_to_action_root?.show()
    }

    // Shows the progress bar and hides every other state view.
    override fun showLoading(show: Boolean) {
        progress_bar?.show()
        payment_method_call_to_action_root?.hide()
        payment_summary_root?.hide()
        error_view?.hide()
    }

    // The screen is always tracked as "more" / "payment info"; params are not used
    fun trackScreen(vararg params: String) {
        AnalyticsEventTracker.trackScreenEvent(getString(R.string.an_more), getString(R.string.an_payment_info), emptyMap())
    }

    // Shows the card-only second row, so it has to be visible again after a PayPal profile hid it.
    private fun setupCreditCardFields(creditCardProfile: CreditCardProfile) {
        second_row?.show()
        tv_payment_method?.text = String.format(getString(
            R.string.payment_summary_credit_card), creditCardProfile.provider)
        tv_first_row_label?.text = getString(R.string.payment_summary_card_holder)
        tv_first_row_item.text =
                "${creditCardProfile.firstName} ${creditCardProfile.lastName}"
        tv_second_row_label.text = getString(R.string.payment_summary_card_number)
        // A last4 of "0000" shows the all-card mask string. Any other value, such as "1234", is
        // formatted into the masked card-number pattern.
        if ("0000" == creditCardProfile.last4) {
            tv_second_row_item?.text = getString(R.string.payment_summary_credit_all_card_mask)
        } else {
            tv_second_row_item?.text = String
                .format(getString(R.string.payment_summary_credit_card_mask), creditCardProfile.last4)
        }
    }

    // Hides the second row because PayPal has no card number. When emailPaypal is null, the first
    // row keeps whatever text it already had.
    private fun setupPaypalFields(creditCardProfile: CreditCardProfile) {
        second_row?.hide()
        tv_payment_method?.text = getString(R.string.payment_info_paypal)
        tv_first_row_label?.text = getString(R.string.payment_summary_email_address)
        // The address is shown only in masked form.
        creditCardProfile.emailPaypal?.let { tv_first_row_item?.text = PriceFormatter.maskEmail(it) }
    }

    private fun setupBillingInfoFields(creditCardProfile: CreditCardProfile) {
        tv_address?.text = creditCardProfile.address
        tv_city?.text = creditCardProfile.city
        tv_state?.text = creditCardProfile.provinceCode
        tv_country?.text = creditCardProfile.countryCode
    }

    private fun showDeletePaymentSnackbarWithMessage(message: String) {
        if (rootView != null) {
            // The snackbar stays until dismissed. Its retry action repeats the deletion with the
            // id and type current at tap time.
            val snackbar = makeSnackbar(this, message, Snackbar.LENGTH_INDEFINITE,
                resources.getInteger(R.integer.snackbar_max_lines), getString(R.string.retry)) {
                paymentPurchasePresenter.deletePaymentMethod(userPaymentProfileId, userPaymentProfileType)
            }
            snackbar?.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or a non-OK result keeps the flag, so a later cancelled edit does
        // not hide an earlier successful one from the caller.
        isPaymentUpdated = if (ActivityNavigator.PAYMENT_INFORMATION_REQUEST == requestCode
            && Activity.RESULT_OK == resultCode) {
            // Reloads the profile so the edited method is displayed.
            paymentPurchasePresenter.fetchUserPaymentProfile()
            true
        } else { isPaymentUpdated }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // Handles the toolbar up arrow by setting the result and consuming the event.
            android.R.id.home -> { returnIfPaymentUpdated()
                true }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        returnIfPaymentUpdated()
        super.onBackPressed()
    }

    // Reports OK if any edit during this visit succeeded, otherwise CANCELED.
    private fun returnIfPaymentUpdated() {
        if (isPaymentUpdated) { setResult(Activity.RESULT_OK)
        } else { setResult(Activity.RESULT_CANCELED)
        }
    }

    // Leaves the progress bar untouched and shows the error view in place of both content states.
    private fun showErrorView() {
        payment_method_call_to_action_root?.hide()
        payment_summary_root?.hide()
        error_view?.show()
    }
}
