package app.analytics

import android.content.Context
import app.analytics.tracking.AnalyticsService
import app.analytics.tracking.EventTracker
import app.analytics.tracking.TrackingService
import f.i.a.a.j_2
import f.i.a.a.q
import f.i.a.a.r
import f.i.a.a.v.e_2
import f.i.a.a.v.g_2
import f.i.a.a.x.b
import f.i.a.a.z.c

/**
 * Each track call sends a self-describing event built from the schema and the mapped custom data,
 * with the event name and a fixed category.
 */
class AnalyticsTracker(
    context: Context,
    private val fieldMapper: (Map<String, String>) -> Map<String, String>,
    private val collector: String,
    private val appId: String,
    private val namespace: String,
    private val schema: String
) : TrackingService, EventTracker, AnalyticsService {

    /**
     * The tracker is built once per instance; both session timeouts are given as 1800, and
     * platform context is read from the same Android context.
     */
    private val tracker: r = r.k(
        r.b(
            j_2.b(collector, context).b(),
            namespace,
            appId,
            context
        )
            .c(1800L)
            .a(1800L)
            .e(c.VERBOSE)
            .g(java.lang.Boolean.TRUE)
            .h(true)
            .f(java.lang.Boolean.TRUE)
            .d(java.lang.Boolean.FALSE)
            .i(q.b().c(context).b())
            .b()
    )

    override fun trackClick(clickName: String, customData: Map<String, String>) {
        val snowplowEvent = b(schema, fieldMapper(customData))
        tracker.r(
            g_2.i().e(
                listOf(snowplowEvent)
            ).n(clickName)
                .p("Click")
                .o()
        )
    }

    override fun trackScreen(
        screenGroup: String,
        screenName: String,
        customData: Map<String, String>
    ) {
        // A screen is reported twice: first as a screen view named by screenName, then as a
        // structured event in the "Screen" category carrying the custom data.
        tracker.r(
            e_2.j()
                .y(screenName)
                .v()
        )
        val snowplowEvent = b(schema, fieldMapper(customData))
        tracker.r(
            g_2.i().e(
                listOf(snowplowEvent)
            ).n(screenName)
                .p("Screen")
                .o()
        )
    }

    /**
     * Names starting with "Event" go to the "Event" category, and all other names to "Action".
     */
    override fun trackAction(actionName: String, customData: Map<String, String>) {
        val snowplowEvent = b(schema, fieldMapper(customData))
        tracker.r(
            g_2.i().e(
                listOf(snowplowEvent)
            ).n(actionName)
                .p(if (actionName.startsWith("Event")) "Event" else "Action")
                .o()
        )
    }
}
