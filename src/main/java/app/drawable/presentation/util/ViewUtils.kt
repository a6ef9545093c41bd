/*
 * Sets a view's visibility. hide takes the view out of the layout (GONE), while makeInvisible
 * keeps its space.
 */
package app.drawable.presentation.util

import android.view.View

object ViewUtils {

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun makeInvisible(view: View) {
        view.visibility = View.INVISIBLE
    }
}
