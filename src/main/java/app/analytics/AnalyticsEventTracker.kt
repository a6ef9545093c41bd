package app.analytics

import app.analytics.tracker.AnalyticTracker
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Sends named events with their parameters to the app's tracker (the collector's, set by the application graph)
 * and to every tracker added.
 */
object AnalyticsEventTracker {
    /**
     * Copy-on-write lets addTracker run while an event is being sent, without a
     * ConcurrentModificationException in the loop.
     */
    private val trackers = CopyOnWriteArrayList<AnalyticTracker>()

    @Volatile
    var appTracker: AnalyticsTracker? = null

    fun addTracker(tracker: AnalyticTracker) {
        trackers.add(tracker)
    }

    fun trackEvent(eventName: String, params: Map<String, String?>) {
        // Each tracker gets its own copy, so one tracker changing its map can't affect the others
        // or the caller.
        trackers.forEach { it.trackEvent(eventName, HashMap(params)) }
        appTracker?.trackAction(eventName, present(params))
    }

    /** A screen shown: its group goes with the parameters under "screen_group". */
    fun trackScreenEvent(screenGroup: String, screenName: String, params: Map<String, String?>) {
        // The screen name is the event name here. "screen_group" overrides any parameter of the
        // same key.
        trackers.forEach { it.trackEvent(screenName, params + ("screen_group" to screenGroup)) }
        appTracker?.trackScreen(screenGroup, screenName, present(params))
    }

    /**
     * Drops null values, e.g. {"a" to "1", "b" to null} gives {"a" to "1"}.
     */
    private fun present(params: Map<String, String?>) = params.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
}
