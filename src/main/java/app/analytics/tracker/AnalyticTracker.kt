package app.analytics.tracker

import com.calnovo.sdk.domain.tracking.ReaderTracker

/**
 * A tracker the app hands to the reader SDK, which reports its reader events to it.
 */
interface AnalyticTracker : ReaderTracker
