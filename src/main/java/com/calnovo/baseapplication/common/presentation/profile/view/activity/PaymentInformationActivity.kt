/*
 * Runs a two-step payment flow on the main dispatcher. A tap on the PayPal button fetches a
 * Braintree client token for the user and the typed name. It then creates a BraintreeFragment that
 * reports back to this activity and starts a PayPal billing agreement. Braintree next calls
 * onPaymentMethodNonceCreated, which sends the nonce, typed name and address, and stored state and
 * country codes to addPaymentProfile, or onCancel, which shows a not-authorised message. An
 * exception in either step shows a network or generic error in the message view.
 */
package com.calnovo.baseapplication.common.presentation.profile.view.activity

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.commerce.CommerceApiRepository
import app.drawable.presentation.ScreenPresenter
import app.interactor.AddPaymentMethodInteractorImpl
import app.interactor.BackendPaymentProfileInteractor
import app.interactor.PaymentMethodsInteractor
import app.locale.AndroidLocaleData
import app.navigation.ActivityNavigator
import app.network.error.NetworkErrorChecker
import app.remote.dto.resource.PaymentProfileRequestDto
import app.user.PreferencesUserManagerRepository
import com.audiencemedia.app286.R
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.models.PaymentMethodNonce
import com.calnovo.baseapplication.common.data.webservice.configuration.api.AuthenticationApi
import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Adds or replaces the user's payment method: the billing address typed here and a PayPal account
 * the payment service authorises. Closes with RESULT_OK once the backend keeps the method.
 */
class PaymentInformationActivity : BaseActivity(), PaymentMethodNonceCreatedListener, BraintreeCancelListener {

    /**
     * SupervisorJob lets one launch fail without cancelling the scope for later launches.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + applicationComponent.coroutineDispatchers().main) }
    private val users by lazy { PreferencesUserManagerRepository(this) }
    private val message by lazy { findViewById<TextView>(R.id.payment_info_message) }
    /**
     * Built on first use, which is the first PayPal tap, from the application component's
     * Retrofit, DAO, analytics and configuration objects.
     */
    private val interactor by lazy {
        val graph = applicationComponent
        val retrofit = graph.retrofitAdapter()
        AddPaymentMethodInteractorImpl(
            CommerceApiRepository(retrofit), graph.userDao(), graph.analyticsRepository(),
            BackendPaymentProfileInteractor(retrofit.retrofitZenith.create(AuthenticationApi::class.java), users),
            PaymentMethodsInteractor(graph.configurationRepository()), graph.configurationRepository(), AndroidLocaleData(this),
            ActivityNavigator.PAYMENT_INFORMATION_REQUEST
        )
    }

    override fun getPresenter(): ScreenPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_information)
        findViewById<TextView>(R.id.btn_paypal).setOnClickListener {
            scope.launch {
                try {
                    // The name fields are read at tap time and sent with the token request.
                    val token = interactor.getBrainTreeToken(users.getUserId(), field(R.id.card_first_name_field), field(R.id.card_last_name_field))
                    val braintree = BraintreeFragment.newInstance(this@PaymentInformationActivity, token)
                    // Registering this activity routes the nonce and cancel callbacks to
                    // onPaymentMethodNonceCreated and onCancel.
                    braintree.addListener(this@PaymentInformationActivity)
                    PayPal.requestBillingAgreement(braintree, PayPalRequest())
                } catch (e: Exception) {
                    showError(e)
                }
            }
        }
    }

    private fun field(id: Int) = findViewById<EditText>(id).text.toString()

    override fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce) {
        scope.launch {
            try {
                // The fields are read again at this point, so the saved name and address are the
                // ones on screen when the nonce arrives. Without extras, the payment-method id
                // defaults to the string resource id an_action_add_payment_method and the source
                // screen defaults to an empty string.
                interactor.addPaymentProfile(
                    PaymentProfileRequestDto(users.getUserId(), paymentMethodNonce.nonce, field(R.id.card_first_name_field),
                        field(R.id.card_last_name_field), field(R.id.address_field), field(R.id.city_field),
                        users.getStateCode(), null, users.getCountryCode()),
                    intent.getIntExtra("EXTRA_PAYMENT_METHOD_ID", R.string.an_action_add_payment_method),
                    intent.getStringExtra(ActivityNavigator.EXTRA_SOURCE_SCREEN) ?: ""
                )
                // Reached only when addPaymentProfile returns without throwing; a failure keeps
                // the screen open and shows an error.
                setResult(Activity.RESULT_OK)
                finish()
            } catch (e: Exception) {
                showError(e)
            }
        }
    }

    /**
     * The request code is ignored; any cancel shows the same text.
     */
    override fun onCancel(requestCode: Int) = message.setText(R.string.payment_info_not_authorised)

    /**
     * NetworkErrorChecker chooses between the two messages; the exception is not reported in any
     * other way.
     */
    private fun showError(e: Throwable) =
        message.setText(if (NetworkErrorChecker.isNetworkError(e)) R.string.network_error else R.string.unexpected_error)
}
