package app.shared.core.ui.extensions

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnovo.baseapplication.common.presentation.common.view.adapter.ShimmerRecyclerAdapter
import com.google.android.material.snackbar.Snackbar

/** Shows the list's ghost (shimmer) rows while its first page loads. */
fun RecyclerView.showRecyclerView() {
    (adapter as? ShimmerRecyclerAdapter<*, *>)?.setShimmering(true)
}

/** Replaces the ghost rows by the list's data. */
fun RecyclerView.hideRecyclerView() {
    (adapter as? ShimmerRecyclerAdapter<*, *>)?.setShimmering(false)
}

/** Lets the loading row under a grid take the grid's full width. */
fun Activity.initializeRecyclerView(recyclerView: RecyclerView) {
    // Only grids need span sizes; any other layout manager is left unchanged.
    val grid = recyclerView.layoutManager as? GridLayoutManager ?: return
    grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // With 3 columns, the footer takes all 3 and other items take 1. Without a
        // ShimmerRecyclerAdapter, every item takes 1.
        override fun getSpanSize(position: Int) =
            if ((recyclerView.adapter as? ShimmerRecyclerAdapter<*, *>)?.isFooter(position) == true) grid.spanCount else 1
    }
}

/**
 * Returns null when the activity has no content view. The message is capped at maxLines, and the
 * action is added only when actionText is given.
 */
fun makeSnackbar(
    activity: Activity, message: String, duration: Int, maxLines: Int, actionText: String?, action: (View) -> Unit
): Snackbar? {
    val root = activity.findViewById<View>(android.R.id.content) ?: return null
    return Snackbar.make(root, message, duration).apply {
        view.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)?.maxLines = maxLines
        if (actionText != null) setAction(actionText, action)
    }
}
