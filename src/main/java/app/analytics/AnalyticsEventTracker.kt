package app.analytics

import app.analytics.tracker.AnalyticTracker
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Sends named events with their parameters to every tracker added at start-up.
 */
object AnalyticsEventTracker {
    private val trackers = CopyOnWriteArrayList<AnalyticTracker>()

    fun addTracker(tracker: AnalyticTracker) {
        trackers.add(tracker)
    }

    fun trackEvent(eventName: String, params: Map<String, String?>) {
        trackers.forEach { it.trackEvent(eventName, HashMap(params)) }
    }

    /** A screen shown: its group goes with the parameters under "screen_group". */
    fun trackScreenEvent(screenGroup: String, screenName: String, params: Map<String, String?>) =
        trackEvent(screenName, params + ("screen_group" to screenGroup))
}
