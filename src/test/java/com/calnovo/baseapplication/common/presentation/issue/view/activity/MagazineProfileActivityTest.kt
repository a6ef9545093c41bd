/*
 * Robolectric tests of MagazineProfileActivity, run against BackendRule's backend, with profiles
 * reached from the home screen's storefront through openIssue and profileFromHome. They cover the
 * issue's labels, price and lists, opening a story in the reader or as a preview depending on
 * ownership, follow state stored by the backend, reading and cancelling a download of an owned
 * issue, the view-all and more-info links, an issue without a price, and the analytics open event.
 * Reader and preview starts are read from the application's shadow, and waitForNotNull polls until
 * such a start has been recorded.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calnovo.data.repository.BackendRule
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.modules.base.core.presentation.issue.model.IssueView
import com.audiencemedia.app286.R
import app.analytics.freshAnalytics
import app.base.ResourceIds
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity
import com.calnovo.baseapplication.common.presentation.storefront.openIssue
import com.calnovo.baseapplication.common.presentation.storefront.signInFromTheReadTab
import com.calnovo.baseapplication.common.presentation.storefront.startHome
import com.calnovo.baseapplication.common.presentation.storefront.profileFromHome
import com.calnovo.baseapplication.common.presentation.storefront.texts
import com.calnovo.baseapplication.common.presentation.storefront.waitFor
import com.calnovo.sdk.presentation.reader.view.activity.ReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.calnovo.baseapplication.common.presentation.issue.view.custom.IssueErrorType
import com.calnovo.baseapplication.common.presentation.issue.view.custom.IssueProfileStatus
import com.calnovo.sdk.CalnovoPro
import com.calnovo.sdk.domain.model.external.PreviewArticleInformation
import kotlinx.coroutines.runBlocking
import com.google.gson.JsonParser
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MagazineProfileActivityTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * Read on each access; the tests use it to reach the shadow that records activities started
     * from the application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The home screen, signed in from its Read tab as the backend's reader (who owns May 2026). */
    private fun signedInHome() = startHome().get().also { signInFromTheReadTab(it) }

    /** The profile of the May issue of Daily Planet (the third of the Shop tab's issue row), loaded from the backend. */
    private fun openProfile(home: HomeActivity = startHome().get()) = openIssue(home, 1, 2)

    /**
     * Throws if the view is missing or is not a TextView.
     */
    private fun MagazineProfileActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Collects every text under the view, through the shared texts helper.
     */
    private fun MagazineProfileActivity.list(id: Int) = texts(findViewById(id))

    @Test
    fun showsTheIssueWithItsPriceAndListsAndOpensAnotherIssue() {
        val activity = openProfile()
        // Waiting for the recommended list means the assertions below run once it has loaded.
        waitFor { activity.findViewById<View>(R.id.recommended_issues_recyclerview).visibility == View.VISIBLE }

        assertEquals("May 2026", activity.text(R.id.issue_name))
        assertEquals("News", activity.text(R.id.issue_category))
        assertTrue(activity.text(R.id.issue_description).startsWith("Elections"))
        // Signed out, issue 100 is not owned, so the profile offers Buy with its price and
        // Subscribe.
        assertEquals("Buy issue", activity.text(R.id.single_issue_button))
        assertEquals("$3.99", activity.text(R.id.single_issue_price))
        assertEquals("Subscribe", activity.text(R.id.subscribe_button))
        assertTrue(activity.list(R.id.recent_issues_recyclerview).containsAll(listOf("Recent issues", "June 2026")))
        assertTrue(activity.list(R.id.special_issues_recyclerview).contains("Planet Special"))
        assertTrue(activity.list(R.id.toc_list).contains("Votes counted"))
        assertTrue(activity.list(R.id.recommended_issues_recyclerview).contains("Kitchen Science"))

        // Tapping the first recent issue starts another profile, for issue 101.
        activity.findViewById<View>(R.id.recent_issues_recyclerview).findViewById<RecyclerView>(R.id.recycler_view)
            .getChildAt(0).performClick()
        shadowOf(activity).nextStartedActivity.run {
            assertEquals(MagazineProfileActivity::class.java.name, component!!.className)
            assertEquals(101, getParcelableExtra<IssueView>("EXTRA_ISSUE_VIEW")!!.issueId)
        }
    }

    @Test
    fun aTocStoryOpensInTheReaderWhenOwnedElseAsItsPreview() {
        val home = startHome().get()
        // Each call opens a fresh profile from the same home, goes through view-all to
        // TocListActivity, clicks the first story, and returns the start recorded on the
        // application.
        fun openFirstStory(): Intent {
            val profile = openProfile(home)
            waitFor { profile.findViewById<View>(R.id.toc_list).visibility == View.VISIBLE }
            profile.list(R.id.toc_list)
            profile.findViewById<View>(R.id.toc_list).findViewById<View>(R.id.tv_view_all).performClick()
            val toc = Robolectric.buildActivity(TocListActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
            val list = toc.findViewById<RecyclerView>(R.id.recycler_view)
            waitFor { texts(list).isNotEmpty() }
            list.getChildAt(0).performClick()
            return waitForNotNull { shadowOf(app).nextStartedActivity }
        }
        // signed out, the issue is not owned: the story's article opens as a preview
        openFirstStory().run {
            // The preview carries article id 1000.
            assertEquals(1000, getParcelableExtra<PreviewArticleInformation>("EXTRA_PREVIEW_ARTICLE_INFORMATION")!!.id)
        }
        // Signing in on the same home lets the next profile see the issue as owned.
        signInFromTheReadTab(home)
        openFirstStory().run {
            assertEquals(ReaderActivity::class.java.name, component!!.className)
            // The same story 1000 now opens in the reader.
            assertEquals(1000, getIntExtra(ReaderActivity.EXTRA_STORY_ID, 0))
        }
    }

    @Test
    fun followAndUnfollowFromTheToolbarAreKeptByTheBackend() {
        val activity = openProfile(signedInHome())
        val follow = activity.findViewById<View>(com.calnovo.sdk.R.id.toolbar_action_follow_publication)
        // Queries the backend directly for user 7's followed items and reports whether any exist.
        fun followed() = runBlocking { backend.component.newsstandsApiRepository().getFollowedItems(1, 7L, null, 10) }.isNotEmpty()
        // Each backend check waits until the follow button is enabled again.
        waitFor { follow.isEnabled }
        // The backend's reader already follows this publication, so the first tap unfollows and
        // the second follows again.
        assertTrue(followed())
        follow.performClick()
        waitFor { follow.isEnabled }
        assertFalse(followed())
        follow.performClick()
        waitFor { follow.isEnabled }
        assertTrue(followed())
    }

    @Test
    fun readsAnOwnedIssueAndCancelsItsDownload() {
        val activity = openProfile(signedInHome())
        // The button reads Read once ownership has loaded.
        waitFor { activity.text(R.id.single_issue_button) == "Read" }
        activity.findViewById<View>(R.id.single_issue_button).performClick()
        waitForNotNull { shadowOf(app).nextStartedActivity }.run {
            assertEquals(ReaderActivity::class.java.name, component!!.className)
            assertEquals(100, getIntExtra(ReaderActivity.EXTRA_ISSUE_ID, 0))
        }
        // Renders a forbidden-download error for publication 10 and issue 100 directly, which
        // shows a dialog once the looper is idled.
        activity.render(IssueProfileStatus.Error(IssueErrorType.ForbiddenDownloadError, 10, 100))
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Reads the SDK engine's private "cancelled" set by reflection; the dialog's negative
        // button must add issue 100 to it.
        val cancelled = ReflectionHelpers.getField<MutableSet<Int>>(CalnovoPro.sdk().engine, "cancelled")
        waitFor { 100 in cancelled }
    }

    @Test
    fun viewAllOfInThisIssueOpensTheTableOfContentsAndOfTheRecommendationsTheirList() {
        val profile = profileFromHome()
        waitFor { profile.findViewById<View>(R.id.recommended_issues_recyclerview).visibility == View.VISIBLE }
        // Clicks the given list's view-all link and takes the activity started by that click.
        fun viewAll(list: Int) = profile.findViewById<View>(list).findViewById<View>(R.id.tv_view_all).performClick()
            .let { shadowOf(profile).nextStartedActivity }
        viewAll(R.id.toc_list).run {
            assertEquals(TocListActivity::class.java.name, component!!.className)
            // profileFromHome opens issue 101, and the table of contents is opened for that id.
            assertEquals(101, getIntExtra("EXTRA_ISSUE_ID", 0))
        }
        assertEquals(RecommendedIssuesListActivity::class.java.name, viewAll(R.id.recommended_issues_recyclerview).component!!.className)
    }

    @Test
    fun aStoryOfTheProfileOpensInTheReaderForAnOwner() {
        val profile = profileFromHome(signedInHome())
        waitFor { profile.text(R.id.single_issue_button) == "Read" }
        profile.list(R.id.toc_list)
        profile.findViewById<View>(R.id.toc_list).findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        waitForNotNull { shadowOf(app).nextStartedActivity }.run {
            assertEquals(ReaderActivity::class.java.name, component!!.className)
            // The first entry of the profile's own table of contents is story 1002, which opens in
            // the reader because the issue is owned.
            assertEquals(1002, getIntExtra(ReaderActivity.EXTRA_STORY_ID, 0))
        }
    }

    @Test
    fun theOpenEventNamesTheScreenTheProfileWasOpenedFrom() {
        // freshAnalytics returns a pair; only its second part, which supplies the events received
        // so far, is used.
        val (_, events) = backend.freshAnalytics()
        profileFromHome()
        // an earlier test's tracker may still hand its open events to this test's server: one of June's (101) is from the storefront
        val opened = { events().filter { it["e"].asString == "se" && it["se_ac"].asString == "open_issue_profile" }.map { event ->
            JsonParser.parseString(event["co"].asString).asJsonObject["data"].asJsonArray.map { it.asJsonObject }
                .single { it["schema"].asString == app.getString(R.string.snowplow_schema) }["data"].asJsonObject
        }.filter { it["issue_id"]?.asString == "101" } }
        // Polls up to 200 times, sleeping 100 ms while nothing has matched, so the wait lasts at
        // most about 20 seconds. A match is a structured event (e is "se") with action
        // open_issue_profile, whose context JSON holds exactly one entity with the snowplow_schema
        // string and an issue_id of "101"; single throws if there are none or several.
        repeat(200) { if (opened().isEmpty()) Thread.sleep(100) }
        assertTrue(opened().any { it["source_screen"].asString == "storefront" })
    }

    @Test
    fun anIssueWithoutAProductHasNoPrice() {
        val profile = profileFromHome()
        profile.list(R.id.special_issues_recyclerview)
        // The first special issue has no product.
        profile.findViewById<View>(R.id.special_issues_recyclerview).findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        val special = Robolectric.buildActivity(MagazineProfileActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        // Subscribe turns visible once the special issue's profile has loaded.
        waitFor { special.findViewById<View>(R.id.subscribe_button).visibility == View.VISIBLE }
        assertEquals("Planet Special", special.text(R.id.issue_name))
        // With no product there is no Buy button and no price.
        assertFalse(special.findViewById<View>(R.id.single_issue_button).visibility == View.VISIBLE)
        assertFalse(special.findViewById<View>(R.id.single_issue_price).visibility == View.VISIBLE)
    }

    @Test
    fun aLongDescriptionLinksToTheMoreInfoScreen() {
        val profile = profileFromHome()
        // The more button appears only when the description is cut short.
        waitFor { profile.findViewById<View>(R.id.more_button).visibility == View.VISIBLE }
        // The cut description ends with the "more info" link text.
        assertTrue(profile.text(R.id.issue_description).endsWith("... more info "))
        profile.findViewById<View>(R.id.more_button).performClick()
        val info = Robolectric.buildActivity(IssueMoreInfoActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        // The more-info screen shows the full description.
        assertTrue(info.findViewById<TextView>(ResourceIds.description).text.startsWith("Summer: the hottest June"))
    }

    /**
     * Stores each non-null result the moment it appears, because value may use up what it reads
     * (nextStartedActivity removes the intent), so calling it a second time could return a
     * different value or null.
     */
    private fun <T> waitForNotNull(value: () -> T?): T {
        var found: T? = null
        waitFor { value().also { found = it } != null }
        return found!!
    }
}
