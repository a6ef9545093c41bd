/*
 * Drives sharing end to end under Robolectric against the stub backend that BackendRule provides.
 * Each test starts the link SDK through the app's own initializer, triggers shares from the reader
 * SDK's listeners, from the repository and from the issue profile's menu, then checks the chooser
 * intents and the link requests the server recorded. chooser() and started() poll the main looper
 * and the application's started-activity queue, because answers arrive on other threads.
 * startLinkService must run before any share, and shutDownLinkService runs after each test so that
 * the next test's application starts the singleton anew.
 */
package app.sharing.links

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.os.Looper
import app.calnovo.data.repository.BackendRule
import app.startup.ApplicationInitializer
import app.toc.model.IssueShareLink
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.home.view.activity.DeepLinkActivity
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity
import com.calnovo.baseapplication.common.presentation.storefront.profileFromHome
import com.calnovo.baseapplication.common.presentation.storefront.texts
import com.calnovo.sdk.domain.model.external.PreviewArticleInformation
import com.calnovo.sdk.presentation.reader.view.activity.PreviewArticleReaderActivity
import com.google.gson.JsonParser
import io.branch.referral.Branch
import java.time.Duration
import com.calnovo.sdk.CalnovoPro
import com.calnovo.sdk.presentation.reader.model.ShareArticleData
import com.calnovo.sdk.presentation.reader.view.activity.ReaderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ShareLinkManagerTest {

    /**
     * Gives each test its own backend, and through it the component, the application and the
     * server that the assertions read.
     */
    @get:Rule
    val backend = BackendRule()

    @Test
    fun articlesAndMagazinesAreSharedWithTheLinkServicesLinkAndExternalArticlesWithTheirUrl() {
        // Started before any activity is built, so the reader's resume below can open the session.
        startLinkService()
        // The cast fails at once if the component provides a different repository, because
        // shareMagazineLink is called on the concrete manager.
        val sharing = backend.component.sharingRepository() as ShareLinkManager
        // the link service opens its session when an activity resumes
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, Intent().putExtra(ReaderActivity.EXTRA_ISSUE_ID, 100)).setup().get()

        // The numbers come back in the checks below: the link data must contain
        // issueId=100&articleId=1000, so 100 is the issue and 1000 the article.
        CalnovoPro.sdk().preferences.shareActionListener!!.onShareArticleClick(reader, ShareArticleData("Votes counted", "May 2026", "Daily", 10, 100, 1000, "t.jpg"))
        // Each share is followed at once by chooser(), so the intents are taken from the
        // started-activity queue in share order.
        val article = chooser()
        sharing.shareMagazineLink(IssueShareLink(100, "May 2026", 10, "Daily"))
        val magazine = chooser()
        // The external article shares its own URL, so it adds no link request and the server
        // records only two.
        CalnovoPro.sdk().preferences.shareExternalArticleActionListener!!.onShareArticleClick(reader, ShareArticleData("Rain", "", "", 0, 0, 0, "", authorName = "Ann", externalUrl = "https://news.test/rain"))
        val external = chooser()

        // Read from resources, so the expected texts follow whatever name the build uses.
        val app = backend.application.getString(com.audiencemedia.app286.R.string.application_name)
        assertEquals("Votes counted on $app", article.getStringExtra(Intent.EXTRA_SUBJECT))
        // The link paths end in 1 and 2 in the order the links were created, which ties this text
        // to the article share and the next one to the magazine.
        assertEquals("I'm reading this on $app\n\nVotes counted\nDaily\nMay 2026\nhttps://127.0.0.1:8443/branch/l/1", article.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Daily on $app", magazine.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("I'm reading this on $app\nIssue: May 2026\nMagazine: Daily\nhttps://127.0.0.1:8443/branch/l/2", magazine.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Found on $app: Rain, by Ann\n\nhttps://news.test/rain", external.getStringExtra(Intent.EXTRA_TEXT))
        val links = backend.server.links()
        assertEquals(listOf("sharing mail", "sharing mail"), links.map { it["feature"].asString + " " + it["channel"].asString })
        // Each recorded link is paired with its expected path in share order; contains() runs on
        // the data's string form, so the check holds whether data was sent as a string or as an
        // object.
        assertEquals(listOf(true, true), links.zip(listOf("explore?issueId=100&articleId=1000", "issueProfile?issueId=100&publicationId=10")).map { (l, path) -> l["data"].toString().contains(path) })
    }

    @Test
    fun aStoryOfTheIssueProfileIsSharedAsASingleArticleLinkThatOpensTheArticle() {
        startLinkService()
        val stories = profileFromHome().findViewById<View>(R.id.toc_list).findViewById<RecyclerView>(R.id.recycler_view)
        texts(stories)
        // The first story's click starts the preview reader; started() below takes that intent so
        // the preview gets the extras it was sent with.
        stories.getChildAt(0).performClick()
        val preview = Robolectric.buildActivity(PreviewArticleReaderActivity::class.java, started()).setup().get()
        // Only the chooser's arrival matters here; by then the link request has reached the
        // server.
        shadowOf(preview).clickMenuItem(com.calnovo.sdk.R.id.menu_share)
        chooser()
        // single() also checks that exactly one link was created; data is parsed first when the
        // server stored it as a JSON string.
        val data = backend.server.links().single()["data"].let { if (it.isJsonPrimitive) JsonParser.parseString(it.asString) else it }.asJsonObject
        assertEquals("newsstand://newsstand.com/reader?issueId=101&articleId=1002", data["deeplink_url"].asString)

        // the link, opened as the system does, shows the article from the home screen
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(data["deeplink_url"].asString))
        // Resolved through the manifest's intent filters, as the system would.
        assertEquals(DeepLinkActivity::class.java.name, backend.application.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        // DeepLinkActivity forwards by starting another activity; that intent is used to build
        // HomeActivity, which must in turn start the preview for article 1002.
        val home = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get().let { shadowOf(it).nextStartedActivity }
        Robolectric.buildActivity(HomeActivity::class.java, home).setup()
        assertEquals(1002, started().getParcelableExtra<PreviewArticleInformation>("EXTRA_PREVIEW_ARTICLE_INFORMATION")!!.id)
    }

    /** The link SDK is a process-wide singleton: started again on this test's application, as the app does. */
    private fun startLinkService() {
        shadowOf(backend.application).grantPermissions(android.Manifest.permission.INTERNET) // granted on install
        // A previous test may have left the SDK running, so it is shut down before starting it
        // again.
        shutDownLinkService()
        // Runs the app's own startup, so the SDK is configured exactly as at launch but on this
        // test's application.
        ApplicationInitializer(backend.application).initialize()
    }

    /**
     * Later tests' applications start the link SDK again, without this test's permission, as before it; its
     * requests still queued or under way are answered first, as they would otherwise answer into another test.
     */
    @After
    fun shutDownLinkService() {
        // A null instance means the SDK was never started, so only the shutdown below runs.
        Branch.getInstance()?.let { branch ->
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // The queue size and the in-flight network count are private, so they are read by
                // reflection; both must be zero.
                val queued = ReflectionHelpers.callInstanceMethod<Int>(ReflectionHelpers.getField<Any>(branch, "requestQueue_"), "getSize")
                if (queued == 0 && ReflectionHelpers.getField<Int>(branch, "networkCount_") == 0) return@let
                Thread.sleep(100)
            }
        }
        // Invoked reflectively on the class with a null receiver, even if the loop above ran out
        // of rounds.
        Branch::class.java.getDeclaredMethod("shutDown").apply { isAccessible = true }.invoke(null)
    }

    /**
     * Up to 200 rounds, each advancing the main looper's clock by 100 ms and then sleeping 100 ms
     * so backend threads can answer; throws when nothing was started.
     */
    private fun started(): Intent {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(backend.application).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("nothing started")
    }

    private fun chooser(): Intent {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The chooser wraps the share intent in EXTRA_INTENT; the non-null assertion fails if
            // the started activity was not a chooser.
            shadowOf(backend.application).nextStartedActivity?.let { return it.getParcelableExtra(Intent.EXTRA_INTENT)!! }
            Thread.sleep(100)
        }
        throw AssertionError("no chooser")
    }
}
