package app.base.presentation.common.util.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * getErrorFromResource looks strings up by name at runtime; getIdentifier answers 0 when none
 * exists.
 */
object UiUtils {

    /**
     * Hides the soft keyboard shown for the given view's window.
     */
    fun closeKeyBoard(context: Context, view: View?) {
        // A null view, or one not attached to a window, has no token, so nothing is hidden.
        val token = view?.windowToken ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
    }

    /**
     * The app's text for a backend error code (string `error_<code>`), else the backend's message.
     */
    fun getErrorFromResource(context: Context, code: String, message: String): String =
        context.resources.getIdentifier("error_$code", "string", context.packageName).takeIf { it != 0 }
            ?.let { context.getString(it) } ?: message
}
