/*
 * A Robolectric test that buys a subscription from a back issue and reads it. The flow runs from
 * the home screen to the issue screen, a confirm dialog and the subscription options dialog, then
 * through sign-in to a payment screen started for result. That screen first declines the purchase,
 * then rejects one coupon and accepts another, and the thank-you screen then opens the reader.
 * After each purchase attempt the test asks the backend held by the rule directly whether the
 * reader may read issue 101.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.calnovo.data.repository.BackendRule
import app.calnovo.data.repository.EntitlementRepositoryImpl
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.issue.view.custom.ConfirmDialog
import com.calnovo.baseapplication.common.presentation.issue.view.custom.SubscriptionModesDialogFragment
import com.calnovo.baseapplication.common.presentation.storefront.startHome
import com.calnovo.baseapplication.common.presentation.storefront.openIssue
import com.calnovo.baseapplication.common.presentation.storefront.signIn
import com.calnovo.baseapplication.common.presentation.storefront.texts
import com.calnovo.baseapplication.common.presentation.storefront.waitFor
import com.calnovo.sdk.presentation.reader.view.activity.ReaderActivity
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ThankYouActivityTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own rule and backend.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * A getter, so the application is read from the rule each time it is used.
     */
    private val app get() = backend.application

    /** Whether the backend lets reader 11 (no subscription) read the issue. */
    private fun allowed(issueId: Int) = runBlocking {
        // Calls the backend through a repository built on the rule's Retrofit adapter, blocking
        // the test thread until it answers. The `!!` fails the test if no verification comes back.
        EntitlementRepositoryImpl(backend.component.retrofitAdapter(), 286).verification(11, issueId)!!.isAllow
    }

    @Test
    fun aCouponAppliesOnlyWhenTheBackendOffersItAndTheFreeSubscriptionIsConfirmedAndRead() {
        val home = startHome().get()
        val profile = openIssue(home, 1, 2) // May 2026, a back issue: the reader is told first
        profile.findViewById<View>(R.id.subscribe_button).performClick()
        // The safe cast yields null until the fragment is added, so the poll keeps going instead
        // of throwing.
        waitFor { (profile.supportFragmentManager.findFragmentByTag(ConfirmDialog.TAG) as? ConfirmDialog)?.dialog?.isShowing == true }
        ((profile.supportFragmentManager.findFragmentByTag(ConfirmDialog.TAG) as ConfirmDialog).dialog as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val dialog = { profile.supportFragmentManager.findFragmentByTag(SubscriptionModesDialogFragment.TAG)?.view }
        // Waits until the options list has bound exactly one option, so that `getChildAt(0)` below
        // is that option.
        waitFor { dialog()?.findViewById<RecyclerView>(R.id.rv_subscription_options)?.adapter?.itemCount == 1 }
        val options = dialog()!!.findViewById<RecyclerView>(R.id.rv_subscription_options)
        texts(options)
        options.getChildAt(0).performClick()
        // Advances the main looper's clock by 300 ms and runs the tasks due by then, letting
        // delayed work after the tap run before sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        signIn(profile, "grace@example.com", "secret-11")
        // Takes the payment screen's start request off the record; 1010 is the request code the
        // checkout is expected to use.
        val checkout = shadowOf(profile).nextStartedActivityForResult
        assertEquals(1010, checkout.requestCode)
        // `setup()` takes the payment screen through create, start and resume from the captured
        // intent.
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, checkout.intent).setup().get()
        // A lambda, so every `waitFor` poll reads the screen's texts afresh.
        val screen = { texts(payment.window.decorView) }
        waitFor { screen().any { it.startsWith("Billing: Grace") } }
        assertTrue(screen().containsAll(listOf("Subscribe", "Daily Planet yearly", "12 issues", "$29.99")))

        // No card and no PayPal approval: the payment service gave no nonce, so the backend declines the full price.
        payment.findViewById<View>(R.id.btn_purchase).performClick()
        waitFor { screen().contains("The payment was not taken. Check your payment method and try again.") }
        // The failed purchase must leave the reader without access to issue 101.
        assertFalse(allowed(101))

        // Types the code into the coupon field and taps apply; each call replaces the field's
        // text.
        fun apply(code: String) {
            payment.findViewById<EditText>(R.id.add_coupon_input).setText(code)
            payment.findViewById<View>(R.id.apply_coupon).performClick()
        }
        apply("NOT-A-CAMPAIGN")
        waitFor { screen().contains("This coupon does not apply to this subscription") }
        apply("PLANETFREE")
        // The full discount takes the price to zero: $29.99 − $29.99 = $0.00.
        waitFor { screen().contains("Coupon PLANETFREE applied: $29.99 off, you pay $0.00") }
        payment.findViewById<View>(R.id.btn_purchase).performClick()
        // A successful purchase finishes the payment screen, which is what this waits for.
        waitFor { payment.isFinishing }
        // The thank-you screen is built from the intent the payment screen started.
        val thanks = Robolectric.buildActivity(ThankYouActivity::class.java, shadowOf(payment).nextStartedActivity).setup().get()
        assertTrue(texts(thanks.window.decorView).containsAll(listOf("Thank you", "Daily Planet", "$0.00", "Read latest issue")))
        assertTrue(allowed(101))

        thanks.findViewById<View>(R.id.read_button).performClick()
        // The peek leaves the start on the record, so the next line can still take it and read its
        // extra.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == ReaderActivity::class.java.name }
        // The default of -1 makes a missing issue id fail the assertion instead of matching.
        assertEquals(101, shadowOf(app).nextStartedActivity.getIntExtra(ReaderActivity.EXTRA_ISSUE_ID, -1))
        // The subscription starts with the latest issue: May 2026, the back issue it was taken from, is still for sale.
        assertEquals("Buy issue", openIssue(home, 1, 2).findViewById<TextView>(R.id.single_issue_button).text)
    }
}
