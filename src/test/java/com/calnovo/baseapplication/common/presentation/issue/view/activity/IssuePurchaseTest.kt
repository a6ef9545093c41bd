package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.calnovo.data.repository.BackendRule
import app.calnovo.data.repository.EntitlementRepositoryImpl
import app.modules.base.core.presentation.issue.model.IssueView
import app.user.PreferencesUserManagerRepository
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.issue.view.custom.FreePurchaseDialog
import com.calnovo.baseapplication.common.presentation.storefront.chooseNewsstand
import com.calnovo.baseapplication.common.presentation.storefront.startReader
import com.calnovo.baseapplication.common.presentation.storefront.texts
import com.calnovo.baseapplication.common.presentation.storefront.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IssuePurchaseTest {

    @get:Rule
    val backend = BackendRule()

    /** The profile of an issue of Daily Planet, for the guest user 9 (no subscription). */
    private fun openProfile(issueId: Int, name: String): MagazineProfileActivity {
        chooseNewsstand()
        startReader()
        PreferencesUserManagerRepository(backend.application).saveUser(9L, "guest-9@device.invalid", "US", "")
        val intent = Intent(backend.application, MagazineProfileActivity::class.java)
            .putExtra("EXTRA_ISSUE_VIEW", IssueView(issueId, 10, name, "covers/$issueId.jpg", "Daily Planet"))
        val activity = Robolectric.buildActivity(MagazineProfileActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<View>(R.id.single_issue_button).visibility == View.VISIBLE }
        return activity
    }

    private fun allowed(issueId: Int) = runBlocking {
        EntitlementRepositoryImpl(backend.component.retrofitAdapter(), 286).verification(9, issueId)!!.isAllow
    }

    @Test
    fun paidIssueIsNotBoughtWhenPlayAnswersUnpaidAndFreeIssueGoesToTheLibrary() {
        val paid = openProfile(100, "May 2026")
        paid.findViewById<View>(R.id.single_issue_button).performClick()
        waitFor { texts(paid.window.decorView).contains("Google Play billing is not available") }
        assertFalse(allowed(100))

        val free = openProfile(101, "June 2026")
        free.findViewById<View>(R.id.single_issue_button).performClick()
        waitFor { free.supportFragmentManager.findFragmentByTag(FreePurchaseDialog.TAG) != null }
        val dialog = (free.supportFragmentManager.findFragmentByTag(FreePurchaseDialog.TAG) as DialogFragment).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { free.findViewById<TextView>(R.id.single_issue_button).text == free.getString(R.string.read_button) }
        assertTrue(allowed(101))
    }
}
