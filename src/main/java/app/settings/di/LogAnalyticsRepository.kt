package app.settings.di

import android.content.res.Resources
import android.util.Log
import android.util.SparseArray
import com.calnovo.analytics.domain.repository.AnalyticsRepository

/**
 * Writes the settings screens' analytics events to the log, by their resolved names.
 */
class LogAnalyticsRepository(private val resources: Resources) : AnalyticsRepository {

    override fun trackClick(actionResId: Int, container: SparseArray<String>?) = log("click", actionResId, container)

    override fun trackAction(actionResId: Int, container: SparseArray<String>?) = log("action", actionResId, container)

    override fun trackScreen(screenResourceId: Int, sectionResourceId: Int, container: SparseArray<String>?) =
        log("screen " + resources.getString(sectionResourceId), screenResourceId, container)

    override fun trackCheckoutClick(actionResId: Int, container: SparseArray<String>) = log("checkout", actionResId, container)

    override fun getAnalyticsValue(valueResId: Int): String = resources.getString(valueResId)

    private fun log(kind: String, id: Int, container: SparseArray<String>?) {
        val params = (0 until (container?.size() ?: 0)).joinToString { resources.getString(container!!.keyAt(it)) + "=" + container.valueAt(it) }
        Log.i("Analytics", "$kind ${resources.getString(id)} $params")
    }
}
