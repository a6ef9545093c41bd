// Stand-in for the reader SDK's tracker hook (the type CalnovoConfiguration.Builder.addTracker takes):
// the SDK reports its own reader events to every tracker the app adds.
package com.calnovo.sdk.domain.tracking

interface ReaderTracker {
    fun trackEvent(eventName: String, params: Map<String, String?>)
}
