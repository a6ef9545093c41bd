/*
 * A Robolectric test of subscribing from a back issue. The subscribe button first shows a warning
 * confirm dialog. Accepting it lists the backend's single subscription option. The test then signs
 * in from the Read tab and opens the read-latest dialog directly with a detail whose
 * `latestIssueId` is 101, and checks that its read button starts the reader on that issue.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.custom

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.calnovo.data.repository.BackendRule
import app.modules.base.core.presentation.issue.model.IssueDetailView
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.view.dialog.ReadLatestIssueDialog
import com.calnovo.baseapplication.common.presentation.storefront.openIssue
import com.calnovo.baseapplication.common.presentation.storefront.signInFromTheReadTab
import com.calnovo.baseapplication.common.presentation.storefront.startHome
import com.calnovo.baseapplication.common.presentation.storefront.texts
import com.calnovo.baseapplication.common.presentation.storefront.waitFor
import com.calnovo.sdk.presentation.reader.view.activity.ReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionModesDialogFragmentTest {

    @get:Rule
    val backend = BackendRule()

    private val app get() = backend.application

    @Test
    fun backIssueWarnsThenListsTheBackendsOptionsAndReadLatestOpensTheLatestIssue() {
        val home = startHome().get()
        val activity = openIssue(home, 1, 2) // May 2026, a back issue
        // Waits until the issue screen has shown the subscribe button before tapping it.
        waitFor { activity.findViewById<View>(R.id.subscribe_button).visibility == View.VISIBLE }

        activity.findViewById<View>(R.id.subscribe_button).performClick()
        waitFor { (activity.supportFragmentManager.findFragmentByTag(ConfirmDialog.TAG) as? ConfirmDialog)?.dialog?.isShowing == true }
        val warning = (activity.supportFragmentManager.findFragmentByTag(ConfirmDialog.TAG) as ConfirmDialog).dialog as AlertDialog
        // The warning's texts are read from the AlertDialog's own window, because it is not part
        // of the activity's view tree.
        assertTrue(texts(warning.window!!.decorView).contains("A subscription to Daily Planet starts with the latest issue"))
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Every step of the chain may still be null while the dialog is being built, so the poll
        // only succeeds once the list has one bound option.
        waitFor { activity.supportFragmentManager.findFragmentByTag(SubscriptionModesDialogFragment.TAG)?.view
            ?.findViewById<RecyclerView>(R.id.rv_subscription_options)?.adapter?.itemCount == 1 }
        val options = activity.supportFragmentManager.findFragmentByTag(SubscriptionModesDialogFragment.TAG)!!.requireView()
        assertTrue(texts(options).containsAll(listOf("Daily Planet yearly", "12 issues")))

        // Reader 7 subscribes to Daily Planet: the read-latest dialog, which a subscription bought through Play on a back
        // issue ends in (this build's config sells through the checkout instead), opens its latest issue (June).
        signInFromTheReadTab(home)
        // The dialog is opened by calling the activity directly, skipping the purchase that would
        // otherwise lead to it.
        activity.openReadLatestIssueDialog(IssueDetailView(100, 10, "May 2026", "Daily Planet", latestIssueId = 101))
        waitFor { activity.supportFragmentManager.findFragmentByTag(ReadLatestIssueDialog.TAG)?.view != null }
        activity.supportFragmentManager.findFragmentByTag(ReadLatestIssueDialog.TAG)!!.requireView()
            .findViewById<View>(R.id.btn_read_issue).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == ReaderActivity::class.java.name }
        // The reader must get 101, the value passed as `latestIssueId`, and not the detail's other
        // ids.
        assertEquals(101, shadowOf(app).nextStartedActivity.getIntExtra(ReaderActivity.EXTRA_ISSUE_ID, -1))
    }
}
