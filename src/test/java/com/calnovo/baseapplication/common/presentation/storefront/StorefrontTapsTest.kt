/*
 * Taps items of each storefront row and checks the intent each one starts. The rows run in this
 * order: banners, top issues, featured stories, magazines and recommendations. The local tap
 * helper clicks an item and takes the host activity's next recorded start, so taps are checked in
 * the order they are made. Story taps are the exception and are read from the application instead.
 */
package com.calnovo.baseapplication.common.presentation.storefront

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.calnovo.data.repository.BackendRule
import app.modules.base.core.presentation.issue.model.IssueView
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.category.view.activity.CategoryIssueListActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.IssueListActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.RecommendedIssuesListActivity
import com.calnovo.baseapplication.common.presentation.storefront.view.fragment.StorefrontFragment
import com.calnovo.sdk.domain.model.external.PreviewArticleInformation
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StorefrontTapsTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun tapsOpenTheirTargets() {
        val fragment = StorefrontFragment()
        val activity = host(fragment)
        val rows = fragment.requireView().findViewById<LinearLayout>(R.id.storefront_container)
        waitFor { rows.childCount > 0 }
        // Lays out every row's RecyclerView so that its items exist as children before they are
        // tapped.
        texts(rows)
        // Banner row 0 is itself the RecyclerView, while the other rows hold one under
        // recycler_view, hence the fallback.
        fun tap(row: Int, item: Int): Intent {
            (rows.getChildAt(row).findViewById<RecyclerView>(R.id.recycler_view) ?: rows.getChildAt(row) as RecyclerView)
                .getChildAt(item).performClick()
            return shadowOf(activity).nextStartedActivity
        }

        // banners: a category, an issue list, a campaign, an address, a deep link
        tap(0, 0).run {
            assertEquals(CategoryIssueListActivity::class.java.name, component!!.className)
            assertEquals("1", getStringExtra("EXTRA_ISSUE_LIST_IDENTIFIER"))
        }
        assertEquals("top-issues", tap(0, 1).getStringExtra("EXTRA_ISSUE_LIST_IDENTIFIER"))
        assertEquals("SPRING", tap(0, 2).getStringExtra("EXTRA_CAMPAIGN_CODE"))
        assertEquals("https://example.com/offers", tap(0, 3).dataString)
        assertEquals("newsstand://newsstand.com/issueProfile?issueId=101&publicationId=10", tap(0, 4).dataString)

        // an issue and a recommendation open the issue profile
        tap(1, 0).run {
            assertEquals("com.calnovo.baseapplication.common.presentation.issue.view.activity.MagazineProfileActivity", component!!.className)
            assertEquals(101, getParcelableExtra<IssueView>("EXTRA_ISSUE_VIEW")!!.issueId)
        }
        assertEquals(20, tap(4, 0).getParcelableExtra<IssueView>("EXTRA_ISSUE_VIEW")!!.publicationId)

        // a story opens the article in the reader
        rows.getChildAt(2).findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        // The story's start is recorded on the application rather than on the host activity, and
        // may come after the click returns, so the test waits on the application's shadow.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(1000, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            .getParcelableExtra<PreviewArticleInformation>("EXTRA_PREVIEW_ARTICLE_INFORMATION")!!.id)

        // "view all" opens the row's list
        fun viewAll(row: Int) = rows.getChildAt(row).findViewById<Button>(R.id.tv_view_all).performClick()
            .let { shadowOf(activity).nextStartedActivity }
        // View all on row 1 opens the full issue list, and on row 4 the recommendations list.
        assertEquals(IssueListActivity::class.java.name, viewAll(1).component!!.className)
        assertEquals(RecommendedIssuesListActivity::class.java.name, viewAll(4).component!!.className)
    }
}
