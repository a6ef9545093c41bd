/*
 * Implements AnalyticsRepository by turning each string resource id into its text and passing the
 * event on to the collector tracker as a click, action or screen event. Parameters arrive as a
 * SparseArray whose keys are also string resource ids. toMap resolves those keys the same way and
 * builds the map that every call forwards.
 */
package app.analytics

import android.content.res.Resources
import android.util.SparseArray
import com.calnovo.analytics.domain.repository.AnalyticsRepository

/**
 * Resolves the resource ids of an analytics call to their strings and sends the event through the
 * collector tracker.
 */
class TrackerAnalyticsRepository(
    private val resources: Resources,
    private val tracker: AnalyticsTracker
) : AnalyticsRepository {

    override fun trackClick(actionResId: Int, container: SparseArray<String>?) {
        tracker.trackClick(resources.getString(actionResId), toMap(container))
    }

    override fun trackAction(actionResId: Int, container: SparseArray<String>?) {
        tracker.trackAction(resources.getString(actionResId), toMap(container))
    }

    /**
     * The section string goes first, as the screen group, and the screen string second. This is
     * the reverse of the order of the two id parameters.
     */
    override fun trackScreen(screenResourceId: Int, sectionResourceId: Int, container: SparseArray<String>?) {
        tracker.trackScreen(resources.getString(sectionResourceId), resources.getString(screenResourceId), toMap(container))
    }

    /**
     * A checkout click is sent as an ordinary click, with the same name and parameter resolution.
     */
    override fun trackCheckoutClick(actionResId: Int, container: SparseArray<String>) = trackClick(actionResId, container)

    override fun getAnalyticsValue(valueResId: Int): String = resources.getString(valueResId)

    /**
     * Each key is a string resource id, resolved to its text. Entries with a null value are
     * dropped, and a null container gives an empty map. The LinkedHashMap keeps the SparseArray's
     * index order, which is ascending key order. If two ids resolve to the same text, the later
     * entry overwrites the earlier one.
     */
    private fun toMap(container: SparseArray<String>?): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        if (container != null) {
            for (i in 0 until container.size()) {
                container.valueAt(i)?.let { map[resources.getString(container.keyAt(i))] = it }
            }
        }
        return map
    }
}
