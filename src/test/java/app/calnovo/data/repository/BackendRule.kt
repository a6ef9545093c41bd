package app.calnovo.data.repository

import com.audiencemedia.app286.R
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendServer

/**
 * Starts the backend's replacement on the app's backend URL (as the start does), fresh for each test,
 * and hands out the app's own graph.
 */
class BackendRule : ExternalResource() {
    /**
     * Set in before(), so a stop() before the start would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var server: BackendServer
    val application get() = RuntimeEnvironment.getApplication() as CalnovoApplication
    val component get() = application.applicationComponent

    override fun before() {
        // EventBus is one per process: a main-thread delivery still queued when an earlier test ended went with that
        // test's main looper, and its poster would hold back every later delivery
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // Both URLs come from the app's own string resources, so the app graph reaches this server
        // without rewiring.
        server = BackendServer.start(application.getString(R.string.zenith_host), application.getString(R.string.branch_api_url))
    }

    override fun after() = stop()

    /**
     * Tests call this early to see how the code behaves once the backend is gone.
     */
    fun stop() = server.stop()
}
