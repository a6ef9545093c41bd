package app.reader.calnovo

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.analytics.AnalyticsEventTracker
import app.analytics.tracker.AnalyticTracker
import app.calnovo.data.repository.BackendRule
import app.domain.repository.sharing.SharingOrigin
import app.modules.base.core.presentation.issue.model.IssueView
import app.sharing.links.SharingOriginStore
import com.audiencemedia.app286.R
import com.calnovo.sdk.CalnovoPro
import com.calnovo.sdk.presentation.reader.view.activity.ReaderActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReaderManagerTest {

    @get:Rule
    val backend = BackendRule()

    private val application get() = backend.application
    private val issueManager by lazy {
        CalnovoIssueManager(application, SharingOriginStore(application.getSharedPreferences("sharing_origin", Context.MODE_PRIVATE)))
    }

    @Test
    fun theApplicationStartsTheReaderWhoseConversionButtonOpensTheIssueProfile() = runBlocking {
        val sdk = CalnovoPro.sdk()
        assertTrue(sdk.configuration.isBookmarkEnabled && sdk.configuration.isNotificationsEnabled && sdk.configuration.isTTSEnabled)
        assertEquals(application.getString(R.string.zenith_host), sdk.apiConfiguration.environment)
        assertNotNull(sdk.preferences.shareActionListener)
        val events = mutableListOf<Pair<String, Map<String, String?>>>()
        AnalyticsEventTracker.addTracker(object : AnalyticTracker {
            override fun trackEvent(eventName: String, params: Map<String, String?>) { events += eventName to params }
        })

        issueManager.openReader(100)
        assertEquals("Issue 100", (views(reader()).first() as TextView).text)

        issueManager.openArticle(101, 7, SharingOrigin.TOC)
        views(reader()).filterIsInstance<Button>().single { it.text == "Read the full issue" }.performClick()

        val profile = shadowOf(application).nextStartedActivity
        assertEquals("com.calnovo.baseapplication.common.presentation.issue.view.activity.MagazineProfileActivity", profile.component!!.className)
        assertEquals(101, profile.getParcelableExtra<IssueView>("EXTRA_ISSUE_VIEW")!!.issueId)
        assertTrue(profile.getBooleanExtra("EXTRA_OPEN_READER", false))
        val (name, params) = events.single()
        assertEquals(application.getString(R.string.an_click_cta), name)
        assertEquals("7", params[application.getString(R.string.an_param_article_id)])
        assertEquals(application.getString(R.string.an_screen_issue_reader), params[application.getString(R.string.an_param_dest_screen)])
    }

    private fun reader() = Robolectric.buildActivity(ReaderActivity::class.java, shadowOf(application).nextStartedActivity).setup().get()

    private fun views(activity: ReaderActivity): List<android.view.View> {
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return (0 until root.childCount).map { root.getChildAt(it) }
    }
}
