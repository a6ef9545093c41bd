/*
 * Tests IssueMoreInfoActivity with a hand-built IssueDetailView passed in its launch intent under
 * COVER_EXTRA_ISSUE_DETAIL; no backend is involved. One test checks that the detail fields land in
 * their views. The other checks that clicking the category label starts CategoryIssueListActivity
 * with the category's name as the title and its id as the list identifier.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.content.Intent
import android.widget.TextView
import app.base.ResourceIds
import app.modules.base.core.presentation.issue.model.Category
import app.modules.base.core.presentation.issue.model.IssueDetailView
import com.calnovo.baseapplication.common.presentation.category.view.activity.CategoryIssueListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IssueMoreInfoActivityTest {

    private fun open(): IssueMoreInfoActivity {
        // Positional arguments; the assertions show which ones become the publication name, issue
        // name, description, category list, frequency and publisher.
        val detail = IssueDetailView(
            7, 3, "May 2026", "Sailing Weekly", null, "Boats and the sea", listOf(Category(12, "Sports")),
            "United Kingdom", "English", "MONTHLY", "Harbour Press"
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), IssueMoreInfoActivity::class.java)
            .putExtra("COVER_EXTRA_ISSUE_DETAIL", detail)
        return Robolectric.buildActivity(IssueMoreInfoActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheIssueDetails() {
        val activity = open()

        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("Sailing Weekly", text(ResourceIds.issue_more_info_publication_name))
        assertEquals("May 2026", text(ResourceIds.issue_more_info_issue_name))
        assertEquals("Boats and the sea", text(ResourceIds.description))
        // The raw frequency "MONTHLY" is shown as "Monthly", after a label.
        assertEquals("Frequency: Monthly", text(ResourceIds.frequency))
        assertEquals("Publisher: Harbour Press", text(ResourceIds.publisher))
        assertEquals("Sports", text(ResourceIds.category_label))
    }

    @Test
    fun tappingTheCategoryOpensItsIssueList() {
        val activity = open()
        activity.findViewById<TextView>(ResourceIds.category_label).performClick()

        // The click starts the activity at once, so no wait is needed; nextStartedActivity takes
        // the intent off the recorded list.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CategoryIssueListActivity::class.java.name, started.component!!.className)
        assertEquals("Sports", started.getStringExtra("EXTRA_LIST_TITLE"))
        // Category id 12 travels as the String "12", the same type the list screens read for their
        // identifier.
        assertEquals("12", started.getStringExtra("EXTRA_ISSUE_LIST_IDENTIFIER"))
    }
}
