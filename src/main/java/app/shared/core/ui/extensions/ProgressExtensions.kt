/*
 * Top-level functions that forward to the activity extensions of app.drawable.ui.extensions. Those
 * extensions are imported under other names so these functions can reuse the names showProgress
 * and hideProgress.
 */
package app.shared.core.ui.extensions

import androidx.appcompat.app.AppCompatActivity
import app.drawable.ui.extensions.hideProgress as hideBlockingProgress
import app.drawable.ui.extensions.showProgress as showBlockingProgress

/** Shows the screen's blocking progress dialog. */
fun showProgress(activity: AppCompatActivity) = activity.showBlockingProgress()

fun hideProgress(activity: AppCompatActivity) = activity.hideBlockingProgress()
