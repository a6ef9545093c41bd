package app.drawable.ui.extensions

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar

/**
 * A snackbar over the screen's content, its text kept to [maxLines]; the action shows only with
 * a [listener].
 */
fun Activity.showSnackbar(
    message: String,
    duration: Int,
    maxLines: Int,
    actionText: String,
    listener: View.OnClickListener? = null
): Snackbar? {
    // Null when there is no content view to anchor to.
    val root = findViewById<View>(android.R.id.content) ?: return null
    return Snackbar.make(root, message, duration).apply {
        // If the Material text view is not found, the line limit is skipped.
        view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.maxLines = maxLines
        if (listener != null) setAction(actionText, listener)
    }
}

/**
 * Passing false means the user cannot dismiss this dialog.
 */
fun AppCompatActivity.displayLoading() = showProgress(false)

fun AppCompatActivity.dismissLoading() = hideProgress()
