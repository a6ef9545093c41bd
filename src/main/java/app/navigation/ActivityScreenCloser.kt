package app.navigation

import android.app.Activity
import android.content.Intent
import java.lang.ref.WeakReference

/**
 * Encapsulates the logic for closing screens. It sets the result when a code is given
 * and calls finish() on the current activity.
 */
open class ActivityScreenCloser(activity: Activity) : ScreenCloser {

    /**
     * Held weakly so this closer never keeps a destroyed activity alive; every call is skipped
     * once it is collected.
     */
    protected val activity = WeakReference(activity)

    override fun closeScreen(code: Int?, data: HashMap<String, Boolean>?) {
        val intent = Intent()

        // Without a code the extras are still copied but never delivered, because setResult only
        // runs when a code is given.
        if ((data != null) && data.isNotEmpty()) {
            data.forEach {
                intent.putExtra(it.key, it.value)
            }
        }

        // setResult has to run before finish so the result reaches the caller.
        if (code != null) {
            activity.get()?.setResult(code, intent)
        }

        activity.get()?.finish()
    }

}
