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

    fun trackEvent(eventName: String, params: HashMap<String, String?>) {
        trackers.forEach { it.trackEvent(eventName, params) }
    }
}
