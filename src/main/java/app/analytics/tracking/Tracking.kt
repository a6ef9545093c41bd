package app.analytics.tracking

/** Sends click events. */
interface TrackingService {
    fun trackClick(clickName: String, customData: Map<String, String>)
}

/** Sends action events. */
interface EventTracker {
    fun trackAction(actionName: String, customData: Map<String, String>)
}

/** Sends screen events. */
interface AnalyticsService {
    /**
     * The group comes before the name. Custom data values are never null.
     */
    fun trackScreen(screenGroup: String, screenName: String, customData: Map<String, String>)
}
