package app.drawable.ui.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calnovo.common.presentation.view.ShimmerAdapter
import com.google.android.material.tabs.TabLayout

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

/**
 * Makes the tabs ignore taps.
 */
fun TabLayout.disable() {
    // Only tabs present now are changed; tabs added later stay clickable.
    for (index in 0 until tabCount) {
        getTabAt(index)?.view?.isClickable = false
    }
}

/**
 * Makes the tabs answer taps again.
 */
fun TabLayout.enable() {
    for (index in 0 until tabCount) {
        getTabAt(index)?.view?.isClickable = true
    }
}

fun SearchView.isExpanded(): Boolean = !isIconified

fun ViewPager.onPageSelected(onSelected: (Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = onSelected(position)
    })
}

/**
 * Tag key under which the list's own adapter is kept.
 */
private const val SHIMMER_TAG = -0x5117

/**
 * Remembers the list's own adapter, so the placeholder rows can stand in for it while loading.
 */
fun RecyclerView.setupShimmer() {
    // A second call while placeholders show would otherwise store the placeholder as the real
    // adapter.
    if (adapter !is ShimmerPlaceholderAdapter) setTag(SHIMMER_TAG, adapter)
}

/**
 * Shows the placeholder rows of the list's ShimmerAdapter in place of its items.
 */
fun RecyclerView.showShimmer() {
    // Does nothing unless the kept adapter is a ShimmerAdapter, which gives the row layout and
    // count.
    val shimmerAdapter = getTag(SHIMMER_TAG) as? ShimmerAdapter ?: return
    // A new adapter each time, so a changed layout id or amount is picked up.
    adapter = ShimmerPlaceholderAdapter(shimmerAdapter.shimmerLayoutId, shimmerAdapter.shimmerItemAmount)
}

fun RecyclerView.hideShimmer() {
    val realAdapter = getTag(SHIMMER_TAG) as? RecyclerView.Adapter<*> ?: return
    // Swaps only when another adapter is shown, leaving a list already showing untouched.
    if (adapter !== realAdapter) adapter = realAdapter
}

/**
 * Rebuilds the placeholder rows after the layout they follow changed.
 */
fun RecyclerView.refreshShimmer() {
    // Only while placeholders show, so the real list is never replaced.
    if (adapter is ShimmerPlaceholderAdapter) showShimmer()
}

private class ShimmerPlaceholderAdapter(private val layoutId: Int, private val amount: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {}

    /**
     * Placeholder rows show the layout as inflated; there is nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun getItemCount() = amount
}
