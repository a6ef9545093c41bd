package app.analytics.follow

import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.calnovo.data.repository.BackendRule
import app.toc.model.FollowableResource
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ApplicationModule
import com.google.gson.JsonParser
import com.snowplowanalytics.snowplow.tracker.Tracker
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class FollowItemTrackerImplTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun followAndUnfollowEventsReachTheCollectorWithTheirFields() {
        val context = backend.application
        // the host's default network has no type name, which the tracker's mobile context reads
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
                .also { ReflectionHelpers.setField(it, "mTypeName", "WIFI") }
        )
        Tracker.close() // a process-wide singleton: start from this application's
        val start = System.currentTimeMillis() // earlier tests' trackers may still be sending theirs
        val tracker = FollowItemTrackerImpl(ApplicationModule(context).provideAnalyticsRepository(backend.component.configurationRepository()))
        tracker.trackFollowItem(FollowableResource.PublicationResource("storefront", "Daily Planet", 5), 7)
        tracker.trackUnfollowItem(FollowableResource.PublicationResource("storefront", "Daily Planet", 5), 7)

        val structured = { backend.server.events().filter { it["e"].asString == "se" && it["dtm"].asLong >= start } }
        repeat(200) { if (structured().size < 2) Thread.sleep(100) }
        val events = structured().associateBy { it["se_ac"].asString }
        assertEquals(setOf("follow_publication", "unfollow_publication"), events.keys)
        val fields = JsonParser.parseString(events.getValue("follow_publication")["co"].asString).asJsonObject["data"].asJsonArray
            .map { it.asJsonObject }.single { it["schema"].asString == SCHEMA }["data"].asJsonObject
        assertEquals("storefront", fields["source_screen"].asString)
        assertEquals("Daily Planet", fields["publication_name"].asString)
        assertEquals("5", fields["category_id"].asString)
        assertEquals("7", fields["publication_id"].asString)
    }

    private companion object {
        const val SCHEMA = "iglu:com.newsstand/custom_data/jsonschema/1-0-0"
    }
}
