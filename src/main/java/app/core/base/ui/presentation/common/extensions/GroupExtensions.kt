package app.core.base.ui.presentation.common.extensions

import android.view.View
import androidx.constraintlayout.widget.Group

/**
 * Sets the listener on every view the group references.
 */
fun Group.setOnClickListeners(listener: View.OnClickListener) {
    // Referenced views are looked up in the group's parent, and an id that is not found is
    // skipped. A group with no parent fails the cast.
    val root = parent as View
    referencedIds.forEach { root.findViewById<View>(it)?.setOnClickListener(listener) }
}
