package app.analytics.follow

import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.analytics.AnalyticsTracker
import app.analytics.TrackerAnalyticsRepository
import app.toc.model.FollowableResource
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FollowItemTrackerImplTest {

    private val context = RuntimeEnvironment.getApplication()
    private val events = LinkedBlockingQueue<JSONObject>()
    private val collector = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/com.snowplowanalytics.snowplow/tp2") { exchange ->
            val body = JSONObject(exchange.requestBody.bufferedReader().readText())
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
            val data = body.getJSONArray("data")
            for (i in 0 until data.length()) events.add(data.getJSONObject(i))
        }
        start()
    }

    @After
    fun tearDown() = collector.stop(0)

    @Test
    fun followEventReachesTheCollectorWithItsFields() {
        // the host's default network has no type name, which the tracker's mobile context reads
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
                .also { ReflectionHelpers.setField(it, "mTypeName", "WIFI") }
        )
        // the tracker is a process-wide singleton: one another test set up would keep its collector
        com.snowplowanalytics.snowplow.tracker.Tracker.close()
        val tracker = AnalyticsTracker(context, { it }, "127.0.0.1:${collector.address.port}", "newsstand-android", "newsstand", SCHEMA)
        FollowItemTrackerImpl(TrackerAnalyticsRepository(context.resources, tracker))
            .trackFollowItem(FollowableResource.PublicationResource("storefront", "Vogue", 5), 7)

        val event = events.poll(20, TimeUnit.SECONDS)!!
        assertEquals("se", event.getString("e"))
        assertEquals("Action", event.getString("se_ca"))
        assertEquals("follow_publication", event.getString("se_ac"))
        assertEquals("newsstand-android", event.getString("aid"))
        val contexts = JSONObject(event.getString("co")).getJSONArray("data")
        val custom = (0 until contexts.length()).map { contexts.getJSONObject(it) }.single { it.getString("schema") == SCHEMA }
        val fields = custom.getJSONObject("data")
        assertEquals("storefront", fields.getString("source_screen"))
        assertEquals("Vogue", fields.getString("publication_name"))
        assertEquals("5", fields.getString("category_id"))
        assertEquals("7", fields.getString("publication_id"))
    }

    private companion object {
        const val SCHEMA = "iglu:com.newsstand/custom_data/jsonschema/1-0-0"
    }
}
