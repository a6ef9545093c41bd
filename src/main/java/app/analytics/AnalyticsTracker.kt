/*
 * Sends analytics events to a Snowplow collector through one tracker built when the object is
 * created. Each track call first runs customData through fieldMapper. The result is wrapped as
 * self-describing JSON under the given schema and attached as custom context to a structured
 * event. That event's action is the given name and its category marks the kind of call. Screen
 * tracking also sends a plain screen view before its structured event.
 */
package app.analytics

import android.content.Context
import app.analytics.tracking.AnalyticsService
import app.analytics.tracking.EventTracker
import app.analytics.tracking.TrackingService
import com.snowplowanalytics.snowplow.tracker.Emitter
import com.snowplowanalytics.snowplow.tracker.Subject
import com.snowplowanalytics.snowplow.tracker.Tracker
import com.snowplowanalytics.snowplow.tracker.events.ScreenView
import com.snowplowanalytics.snowplow.tracker.events.Structured
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson
import com.snowplowanalytics.snowplow.tracker.utils.LogLevel

class AnalyticsTracker(
    context: Context,
    private val fieldMapper: (Map<String, String>) -> Map<String, String>,
    private val collector: String,
    private val appId: String,
    private val namespace: String,
    private val schema: String
) : TrackingService, EventTracker, AnalyticsService {

    /**
     * The emitter posts to the collector endpoint, and both foreground and background session
     * timeouts are 1800. Mobile, session and geolocation contexts are added to events, and base64
     * encoding of payloads is turned off.
     */
    private val tracker: Tracker = Tracker.init(
        Tracker.TrackerBuilder(
            Emitter.EmitterBuilder(collector, context).build(),
            namespace,
            appId,
            context
        )
            .foregroundTimeout(1800L)
            .backgroundTimeout(1800L)
            .level(LogLevel.VERBOSE)
            .mobileContext(true)
            .sessionContext(true)
            .geoLocationContext(true)
            .base64(false)
            .subject(Subject.SubjectBuilder().context(context).build())
            .build()
    )

    override fun trackClick(clickName: String, customData: Map<String, String>) {
        val snowplowEvent = SelfDescribingJson(schema, fieldMapper(customData))
        tracker.track(
            Structured.builder().customContext(
                listOf(snowplowEvent)
            ).action(clickName)
                .category("Click")
                .build()
        )
    }

    override fun trackScreen(
        screenGroup: String,
        screenName: String,
        customData: Map<String, String>
    ) {
        // Each screen produces two events, and this screen view carries only the name, with no
        // custom context.
        tracker.track(
            ScreenView.builder()
                .name(screenName)
                .build()
        )
        val snowplowEvent = SelfDescribingJson(schema, fieldMapper(customData))
        tracker.track(
            Structured.builder().customContext(
                listOf(snowplowEvent)
            ).action(screenName)
                .category("Screen")
                .build()
        )
    }

    override fun trackAction(actionName: String, customData: Map<String, String>) {
        val snowplowEvent = SelfDescribingJson(schema, fieldMapper(customData))
        // The category is Event only when actionName starts with the exact, case-sensitive text
        // Event, so EventShare gives Event while shareEvent gives Action.
        tracker.track(
            Structured.builder().customContext(
                listOf(snowplowEvent)
            ).action(actionName)
                .category(if (actionName.startsWith("Event")) "Event" else "Action")
                .build()
        )
    }
}
