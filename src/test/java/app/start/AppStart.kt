package app.start

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/**
 * The app's start, as its host runs it: the backend's replacement (stubs/server) on the app's backend
 * URL, the Application from the manifest, then the launcher activity from the launcher intent; prints what the screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        println("application: ${application.javaClass.name}")
        // Started on the app's two configured hosts, so the app's requests reach it.
        val backend = BackendServer.start(application.getString(com.audiencemedia.app286.R.string.zenith_host), application.getString(com.audiencemedia.app286.R.string.branch_api_url))
        println("backend: 127.0.0.1:${backend.port}")
        // Stopped in finally, so its port is freed even when the launch throws.
        try {
            launch(application)
        } finally {
            backend.stop()
        }
    }

    private fun launch(application: android.app.Application) {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.packageName)
        // The first launcher activity of the package is used. With none, the run only prints a
        // note.
        val info = application.packageManager.queryIntentActivities(launcher, 0).firstOrNull()
        if (info == null) {
            println("no launcher activity")
            return
        }
        launcher.setClassName(application, info.activityInfo.name)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.activityInfo.name) as Class<android.app.Activity>
        val controller = Robolectric.buildActivity(type, launcher).setup()
        val activity = controller.get()
        // the screen as the user sees it once the first loads have answered: the Shop page's storefront rows are shown
        // and nothing on the screen has changed for half a second (the backend answers on other threads)
        val rows = activity.findViewById<ViewGroup>(com.audiencemedia.app286.R.id.storefront_container)
        var screen = emptyList<String>()
        var unchanged = 0
        // At most 400 rounds of 25 ms, about 10 seconds. The loop ends once the container has rows
        // and 20 rounds in a row saw the same screen. Without the container it runs all rounds,
        // and the last screen is printed either way.
        for (round in 1..400) {
            shadowOf(Looper.getMainLooper()).idle()
            val now = lines(activity.window.decorView, "  ")
            unchanged = if (now == screen) unchanged + 1 else 0
            screen = now
            if (rows != null && rows.childCount > 0 && unchanged >= 20) break
            Thread.sleep(25)
        }
        println("screen: ${activity.javaClass.name} \"${activity.title}\"")
        screen.forEach(::println)
        // closed as the host closes it, so that its screens' loads end with it
        controller.pause().stop().destroy()
    }

    private fun lines(view: View, indent: String): List<String> {
        // Both invisible and gone views are skipped, together with their children.
        if (view.visibility != View.VISIBLE) return emptyList()
        // Texts print their text. Clickable views that are not groups print their content
        // description, or "control" when it is missing. Every depth uses the same indent.
        val line = if (view is TextView && view.text.isNotEmpty()) listOf("$indent${view.javaClass.simpleName}: ${view.text}")
        else if (view.isClickable && view !is ViewGroup) listOf("$indent${view.javaClass.simpleName} (${view.contentDescription ?: "control"})")
        else emptyList()
        return if (view is ViewGroup) line + (0 until view.childCount).flatMap { lines(view.getChildAt(it), indent) } else line
    }
}
