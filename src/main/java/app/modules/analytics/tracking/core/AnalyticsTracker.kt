package app.modules.analytics.tracking.core

import android.os.SystemClock
import app.analytics.AnalyticsEventTracker

/** Screen views and the home screen's events, sent to the app's event trackers. */
object AnalyticsTracker {
    /**
     * Taken when this object is first used, not at process start, so readingTime() counts from
     * then. elapsedRealtime is unaffected by clock changes and keeps counting in deep sleep.
     */
    private val startedAt = SystemClock.elapsedRealtime()

    fun trackScreenView(section: String, screen: String, params: Map<String, String>) =
        AnalyticsEventTracker.trackScreenEvent(section, screen, params)

    /**
     * trackScreenView with no parameters.
     */
    fun trackScreen(section: String, screen: String) = trackScreenView(section, screen, emptyMap())

    fun trackEvent(event: String) = AnalyticsEventTracker.trackEvent(event, emptyMap())

    fun trackEventWithParams(event: String, params: Map<String, String>) = AnalyticsEventTracker.trackEvent(event, params)

    /** A bottom bar tab tapped: the event is the tab's click name. */
    fun trackTabClick(tab: String) = trackEvent(tab)

    /** Seconds since the app's tracking started (the app's time in use). */
    fun readingTime() = (SystemClock.elapsedRealtime() - startedAt) / 1000
}
