package app.reader.feature

import app.analytics.tracker.AnalyticTracker
import com.calnovo.sdk.CalnovoProPreferences

/**
 * The reader as the application starts it: trackers first, then the reader itself.
 */
interface ReaderFeature {
    fun addAnalyticTracker(tracker: AnalyticTracker)

    fun initializeReader()

    /**
     * The action receives the SDK's issue identifier rather than a plain issue id.
     */
    fun setThankYouCallbackAction(action: (issueIdentifier: CalnovoProPreferences.IssueViewIdentifier) -> Unit)
}
