/*
 * Checks end to end that analytics events reach the test backend's collector with their
 * categories, actions and context fields. freshAnalytics gives each test a new tracker built by
 * the app's own module, plus a reader of the events collected since then. The test fires click,
 * screen, action and direct events, then polls the collector until they arrive, because sending
 * happens in the background.
 */
package app.analytics

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.SparseArray
import app.calnovo.data.repository.BackendRule
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ApplicationModule
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.snowplowanalytics.snowplow.tracker.Tracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

/**
 * The application's analytics on a fresh tracker (a process-wide singleton), and the collector's events
 * tracked from then on (earlier tests' trackers may still be sending theirs).
 */
internal fun BackendRule.freshAnalytics(): Pair<AnalyticsRepository, () -> List<JsonObject>> {
    // the host's default network has no type name, which the tracker's mobile context reads
    shadowOf(application.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
            .also { ReflectionHelpers.setField(it, "mTypeName", "WIFI") }
    )
    // Closing the process-wide tracker makes the module build a new one for this test.
    Tracker.close()
    // Events are kept later only if their dtm timestamp is at or after this moment, which drops
    // those sent by earlier trackers.
    val start = System.currentTimeMillis()
    return ApplicationModule(application).provideAnalyticsRepository(component.configurationRepository()) to
        { server.events().filter { it["dtm"].asLong >= start } }
}

@RunWith(RobolectricTestRunner::class)
class TrackerAnalyticsRepositoryTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun clickScreenAndActionEventsReachTheCollectorWithTheirFields() {
        val app = backend.application
        val (analytics, events) = backend.freshAnalytics()
        // One field, keyed by its string resource, that each structured event's custom context
        // must carry.
        val fields = SparseArray<String>().apply { put(R.string.an_param_issue_id, "100") }

        analytics.trackClick(R.string.an_click_cta, fields)
        analytics.trackScreen(R.string.an_screen_issue_profile, R.string.an_screen_issue_reader, fields)
        analytics.trackAction(R.string.an_action_follow_publication, fields)
        AnalyticsEventTracker.trackEvent(app.getString(R.string.an_click_explore_article), mapOf("issue_id" to "100"))

        // This polls at most 200 times, 100 ms apart (about 20 seconds), until four structured
        // events are in. The assertions then check whatever arrived.
        repeat(200) { if (events().count { it["e"].asString == "se" } < 4) Thread.sleep(100) }
        val structured = events().filter { it["e"].asString == "se" }
        // Each structured event is named by its category and action, so the four calls must give
        // one Click, one Screen and two Action events.
        assertEquals(setOf("Click click_cta", "Screen issue_profile", "Action follow_publication", "Action click_explore_article"),
            structured.map { it["se_ca"].asString + " " + it["se_ac"].asString }.toSet())
        structured.forEach { event ->
            val contexts = JsonParser.parseString(event["co"].asString).asJsonObject["data"].asJsonArray.map { it.asJsonObject }
            // Exactly one context must use the app's schema, and its issue_id must equal the field
            // that was passed.
            assertEquals("100", contexts.single { it["schema"].asString == app.getString(R.string.snowplow_schema) }["data"].asJsonObject["issue_id"].asString)
            assertEquals(app.getString(R.string.snowplow_app_id), event["aid"].asString)
        }
        // The screen call must also send an unstructured event whose payload names the screen.
        assertTrue(events().any { it["e"].asString == "ue" && it["ue_pr"].asString.contains("issue_profile") })
    }
}
