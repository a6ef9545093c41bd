/*
 * Drives the payment summary screen under Robolectric against the backend the rule serves, signing
 * in through the sign-in form first. The first test adds payment methods directly through
 * AddPaymentMethodInteractorImpl and reopens the summary after each one to read its visible texts.
 * It then checks that delete is refused with a dialog while the profile stays valid on the
 * backend. The second test goes through the screen's add button into PaymentInformationActivity
 * and checks that an unauthorised attempt stores nothing. It then hands a successful result back
 * to the summary by hand, as Android would deliver it.
 */
package com.calnovo.baseapplication.common.presentation.profile.view.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.calnovo.data.repository.BackendRule
import app.commerce.CommerceApiRepository
import app.interactor.AddPaymentMethodInteractorImpl
import app.interactor.BackendPaymentProfileInteractor
import app.interactor.PaymentMethodsInteractor
import app.locale.AndroidLocaleData
import app.remote.dto.resource.PaymentProfileRequestDto
import app.user.PreferencesUserManagerRepository
import com.audiencemedia.app286.R
import com.braintreepayments.api.PayPal
import com.calnovo.baseapplication.common.data.webservice.configuration.api.AuthenticationApi
import com.calnovo.baseapplication.common.presentation.storefront.signInOnTheForm
import com.calnovo.baseapplication.common.presentation.storefront.texts
import com.calnovo.baseapplication.common.presentation.storefront.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PaymentSummaryActivityTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * A getter, so each use reads the adapter from the rule's component at that moment rather than
     * a value fixed when the test object is built.
     */
    private val retrofit get() = backend.component.retrofitAdapter()

    /** Adds (or replaces) reader 7's payment method as the add-payment screen does, with the payment service's nonce. */
    private fun addPaymentMethod(nonce: String) = runBlocking {
        // The interactor gets the same 1003 that the second test expects as the summary's request
        // code, and reader 7's request always carries the same name and billing address.
        val config = backend.component.configurationRepository()
        AddPaymentMethodInteractorImpl(
            CommerceApiRepository(retrofit), backend.component.userDao(), backend.component.analyticsRepository(),
            BackendPaymentProfileInteractor(retrofit.retrofitZenith.create(AuthenticationApi::class.java), PreferencesUserManagerRepository(backend.application)),
            PaymentMethodsInteractor(config), config, AndroidLocaleData(backend.application), 1003
        ).addPaymentProfile(
            PaymentProfileRequestDto(7, nonce, "Ada", "Lovelace", "1 Main St", "Springfield", "IL", "62701", "US"),
            R.string.an_action_add_payment_method, "test"
        )
    }

    /**
     * Each call builds a new activity, so each check sees what the screen loads at that point;
     * waitFor idles the main looper until the progress bar is hidden, up to 200 tries 25 ms apart.
     */
    private fun summary() = Robolectric.buildActivity(PaymentSummaryActivity::class.java).setup().get().also {
        waitFor { it.findViewById<View>(R.id.progress_bar).visibility != View.VISIBLE }
    }

    @Test
    fun showsTheMethodAddedOrUpdatedAndRefusesDeletingWhileASubscriptionRenews() {
        signInOnTheForm()
        // A freshly signed-in reader has no stored method, so the summary shows its empty text.
        assertTrue(texts(summary().window.decorView).contains("No payment method yet"))

        addPaymentMethod("fake-valid-visa-nonce")
        // After the Visa nonce the summary lists the card type, the holder's name, the masked
        // number and the street from the request.
        assertTrue(texts(summary().window.decorView).containsAll(listOf("Visa card", "Ada Lovelace", "•••• •••• •••• 1881", "1 Main St")))

        // A second method for the same reader: the summary now shows PayPal with a masked email
        // instead of the card.
        addPaymentMethod("fake-paypal-one-time-nonce")
        val activity = summary()
        assertTrue(texts(activity.window.decorView).containsAll(listOf("PayPal", "r*****@example.com")))
        // While a subscription renews, delete opens a dialog naming that subscription instead of
        // removing the method.
        activity.findViewById<View>(R.id.btn_delete).performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(
            activity.getString(R.string.payment_summary_auto_renewable_subscription, "Newsstand"),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        )
        // The backend still holds a valid profile for reader 7, so the refusal left it in place.
        assertTrue(runBlocking { CommerceApiRepository(retrofit).getUserPaymentProfile(7).isValid() })
    }

    @Test
    fun addGoesThroughThePaymentScreenWhichKeepsAMethodOnlyOnceThePaymentServiceAuthorisesIt() {
        // The reader starts with no method, and the add button must start the payment screen for a
        // result with request code 1003.
        signInOnTheForm()
        val activity = summary()
        activity.findViewById<View>(R.id.add_payment_button).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1003, request.requestCode)
        // Built from the recorded intent, since Robolectric only records the start and does not
        // launch the screen.
        val screen = Robolectric.buildActivity(PaymentInformationActivity::class.java, Intent(request.intent)).setup().get()
        screen.findViewById<EditText>(R.id.address_field).setText("1 Main St")
        screen.findViewById<View>(R.id.btn_paypal).performClick()
        // Without an approved nonce the PayPal tap ends in this message, and the backend check
        // that follows confirms nothing was stored.
        waitFor { texts(screen.window.decorView).contains("The payment method was not authorised") }
        assertFalse(runBlocking { CommerceApiRepository(retrofit).getUserPaymentProfile(7).isValid() })

        // With an approved nonce set, the second PayPal tap succeeds and the screen finishes.
        PayPal.approvedNonce = "fake-paypal-billing-agreement-nonce"
        screen.findViewById<View>(R.id.btn_paypal).performClick()
        waitFor { screen.isFinishing }
        // Robolectric does not route the result back by itself, so the payment screen's result
        // code and intent are handed to the summary, which then shows the new method.
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        waitFor { texts(activity.window.decorView).containsAll(listOf("PayPal", "r*****@example.com", "1 Main St")) }
    }
}
