/*
 * Visibility helpers, plus one blocking progress dialog that is found by a fixed fragment tag.
 * showProgress adds the dialog only when no fragment has that tag, and hideProgress finds it by
 * the same tag to dismiss it.
 */
package app.drawable.ui.extensions

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.calnovo.common.presentation.view.ProgressDialogFragment

/**
 * The one tag that both showProgress and hideProgress use to find the dialog.
 */
private const val PROGRESS_TAG = "PROGRESS_DIALOG"

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Shows the blocking progress dialog, once.
 */
fun AppCompatActivity.showProgress(cancelable: Boolean = true) {
    // A second call while the dialog is shown does nothing, so dialogs don't stack.
    if (supportFragmentManager.findFragmentByTag(PROGRESS_TAG) == null) {
        ProgressDialogFragment(cancelable).show(supportFragmentManager, PROGRESS_TAG)
    }
}

/**
 * Does nothing when no dialog is showing. The dismissal also works after the activity's state was
 * saved.
 */
fun AppCompatActivity.hideProgress() {
    (supportFragmentManager.findFragmentByTag(PROGRESS_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
