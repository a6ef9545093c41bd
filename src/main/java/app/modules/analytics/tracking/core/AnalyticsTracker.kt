package app.modules.analytics.tracking.core

import app.analytics.AnalyticsEventTracker

/** Screen views, sent to the app's event trackers. */
object AnalyticsTracker {
    fun trackScreenView(section: String, screen: String, params: Map<String, String>) =
        AnalyticsEventTracker.trackScreenEvent(section, screen, params)
}
