/*
 * Checks that the follow tracker sends follow and unfollow events through a fresh analytics
 * repository to the test backend's collector, with the resource's fields in the custom context.
 */
package app.analytics.follow

import app.analytics.freshAnalytics
import app.calnovo.data.repository.BackendRule
import app.toc.model.FollowableResource
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FollowItemTrackerImplTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun followAndUnfollowEventsReachTheCollectorWithTheirFields() {
        val (analytics, tracked) = backend.freshAnalytics()
        val tracker = FollowItemTrackerImpl(analytics)
        tracker.trackFollowItem(FollowableResource.PublicationResource("storefront", "Daily Planet", 5), 7)
        tracker.trackUnfollowItem(FollowableResource.PublicationResource("storefront", "Daily Planet", 5), 7)

        val structured = { tracked().filter { it["e"].asString == "se" } }
        // This waits for at most 200 polls, 100 ms apart, until both structured events have
        // arrived.
        repeat(200) { if (structured().size < 2) Thread.sleep(100) }
        // The events are keyed by action, so the key set must be exactly the two action names.
        val events = structured().associateBy { it["se_ac"].asString }
        assertEquals(setOf("follow_publication", "unfollow_publication"), events.keys)
        val fields = JsonParser.parseString(events.getValue("follow_publication")["co"].asString).asJsonObject["data"].asJsonArray
            .map { it.asJsonObject }.single { it["schema"].asString == SCHEMA }["data"].asJsonObject
        assertEquals("storefront", fields["source_screen"].asString)
        assertEquals("Daily Planet", fields["publication_name"].asString)
        // The resource's number arrives as category_id, and the tracker's second argument as
        // publication_id, both as strings.
        assertEquals("5", fields["category_id"].asString)
        assertEquals("7", fields["publication_id"].asString)
    }

    private companion object {
        const val SCHEMA = "iglu:com.newsstand/custom_data/jsonschema/1-0-0"
    }
}
