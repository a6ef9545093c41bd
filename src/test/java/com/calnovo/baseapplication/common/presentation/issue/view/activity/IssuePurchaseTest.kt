/*
 * Tests how an issue reaches a user, against BackendRule's backend: a free issue added to the
 * library, a free issue opened with Read, and a paid issue bought through PaymentActivity and
 * ThankYouActivity. Each flow signs in through the shared storefront helpers and then asks the
 * backend directly, through allowed, whether the user may now read the issue. The paid flow also
 * hands the payment's result back to the profile by hand and waits for its button to read Read.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import app.calnovo.data.repository.BackendRule
import app.calnovo.data.repository.EntitlementRepositoryImpl
import com.audiencemedia.app286.R
import com.braintreepayments.api.PayPal
import com.calnovo.sdk.presentation.reader.view.activity.ReaderActivity
import com.calnovo.baseapplication.common.presentation.storefront.addToLibrary
import com.calnovo.baseapplication.common.presentation.storefront.profileFromHome
import com.calnovo.baseapplication.common.presentation.storefront.startHome
import com.calnovo.baseapplication.common.presentation.storefront.openIssue
import com.calnovo.baseapplication.common.presentation.storefront.signIn
import com.calnovo.baseapplication.common.presentation.storefront.texts
import com.calnovo.baseapplication.common.presentation.storefront.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IssuePurchaseTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * Builds an EntitlementRepositoryImpl on the backend's Retrofit adapter and runs its
     * suspending verification with runBlocking; the !! throws if no verification comes back.
     */
    private fun allowed(issueId: Int, userId: Long) = runBlocking {
        EntitlementRepositoryImpl(backend.component.retrofitAdapter(), 286).verification(userId, issueId)!!.isAllow
    }

    @Test
    fun freeIssueGoesToTheLibrary() {
        val free = profileFromHome() // June 2026, free
        free.findViewById<View>(R.id.single_issue_button).performClick()
        // Tapping the single-issue button while signed out asks for sign-in first; this account is
        // user 11 in the check below.
        signIn(free, "grace@example.com", "secret-11")
        addToLibrary(free)
        // The backend now grants issue 101 to user 11.
        assertTrue(allowed(101, 11))
    }

    @Test
    fun aFreeIssuesReadSignsInThenAddsItToTheLibraryAndOpensTheReader() {
        val free = profileFromHome() // June 2026, free: Read beside Add to library, no subscription
        assertEquals(View.GONE, free.findViewById<View>(R.id.subscribe_button).visibility)
        // Read also requires sign-in; after it, the button shows again and a second tap opens the
        // reader.
        free.findViewById<View>(R.id.read_aycr_button).performClick()
        signIn(free, "grace@example.com", "secret-11")
        waitFor { free.findViewById<View>(R.id.read_aycr_button).visibility == View.VISIBLE }
        free.findViewById<View>(R.id.read_aycr_button).performClick()
        // The reader start is recorded on the application's shadow, not the profile's, so the test
        // polls there.
        waitFor { shadowOf(backend.application).peekNextStartedActivity()?.component?.className == ReaderActivity::class.java.name }
        // The -1 default makes a missing issue id fail the comparison.
        assertEquals(101, shadowOf(backend.application).nextStartedActivity.getIntExtra(ReaderActivity.EXTRA_ISSUE_ID, -1))
        assertTrue(allowed(101, 11))
        assertEquals(View.GONE, free.findViewById<View>(R.id.subscribe_button).visibility)
    }

    @Test
    fun paidIssueIsBoughtAfterSignInThroughTheCheckoutWithTheApprovedPayPalAndConfirmed() {
        val profile = openIssue(startHome().get(), 4, 0)
        // The first tap, signed out, only leads to sign-in; the tap after sign-in starts the
        // checkout for a result.
        profile.findViewById<View>(R.id.single_issue_button).performClick()
        signIn(profile)
        profile.findViewById<View>(R.id.single_issue_button).performClick()
        val checkout = shadowOf(profile).nextStartedActivityForResult
        // The checkout must be started with request code 1007, the code the profile's result
        // handling receives.
        assertEquals(1007, checkout.requestCode)
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, checkout.intent).setup().get()
        // Wait until a billing line has loaded before checking the order summary.
        waitFor { texts(payment.window.decorView).any { it.startsWith("Billing: Ada") } }
        assertTrue(texts(payment.window.decorView).containsAll(listOf("Buy issue", "Bread issue", "$5.99")))

        // The nonce is set before the PayPal button is tapped.
        PayPal.approvedNonce = "fake-paypal-one-time-nonce"
        payment.findViewById<View>(R.id.btn_paypal).performClick()
        // Tapping the PayPal button also checks its radio button.
        assertTrue(payment.findViewById<RadioButton>(R.id.radio_paypal).isChecked)
        payment.findViewById<View>(R.id.btn_purchase).performClick()
        // A completed purchase finishes PaymentActivity, which has started ThankYouActivity.
        waitFor { payment.isFinishing }
        val thanks = Robolectric.buildActivity(ThankYouActivity::class.java, shadowOf(payment).nextStartedActivity).setup().get()
        assertTrue(texts(thanks.window.decorView).containsAll(listOf("Thank you", "Kitchen Science", "$5.99", "Bread issue", "Read issue")))
        // The purchase is recorded on the backend: user 7 may now read issue 200.
        assertTrue(allowed(200, 7))
        // The activities are built separately, so the payment's result code and intent are handed
        // to the profile by hand, as if returned through onActivityResult.
        shadowOf(profile).receiveResult(checkout.intent, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
        waitFor { profile.findViewById<TextView>(R.id.single_issue_button).text == profile.getString(R.string.read_button) }
    }
}
