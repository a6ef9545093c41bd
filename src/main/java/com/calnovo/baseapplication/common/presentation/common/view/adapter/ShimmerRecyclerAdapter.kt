/*
 * Wraps a subclass's data rows with two extra states. While shimmering, every position is a ghost
 * row inflated from the subclass's shimmer layout; while loading, one progress row follows the
 * data. Subclasses create and bind only the data rows, and they say the ghost layout and count by
 * implementing Shimmerable or ShimmerAdapter. Changing the data or either state refreshes the
 * whole list.
 */
package com.calnovo.baseapplication.common.presentation.common.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.calnovo.common.presentation.view.ShimmerAdapter
import com.calnovo.common.presentation.view.Shimmerable
import io.supercharge.shimmerlayout.ShimmerLayout

/**
 * A list adapter that shows ghost rows while its first page loads and a loading row under its
 * data while the next page loads.
 */
abstract class ShimmerRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(
    private val adapterContext: Context?,
    data: List<T>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Throws if the adapter was made with a null context.
     */
    val context: Context get() = adapterContext!!

    var dataSet: List<T> = data ?: emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var shimmering = false
    private var loading = false

    fun getItem(position: Int): T = dataSet[position]

    fun setShimmering(shimmering: Boolean) {
        // Only a real change triggers a full refresh, so repeated calls with the same value cost
        // nothing.
        if (this.shimmering != shimmering) {
            this.shimmering = shimmering
            notifyDataSetChanged()
        }
    }

    fun setLoading(loading: Boolean) {
        if (this.loading != loading) {
            this.loading = loading
            notifyDataSetChanged()
        }
    }

    /**
     * The footer is the position just past the data, and it exists only while loading without
     * shimmer: with 5 items, position 5 is the footer.
     */
    fun isFooter(position: Int) = !shimmering && loading && position == dataSet.size

    abstract fun onBindDataViewHolder(holder: VH, position: Int)

    abstract fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): VH

    /**
     * Shimmer takes precedence over loading. While shimmering, the count is the ghost amount
     * whatever the data size, such as 6 ghost rows even with 20 items.
     */
    override fun getItemCount() = when {
        shimmering -> shimmerItemAmount()
        loading -> dataSet.size + 1
        else -> dataSet.size
    }

    /**
     * All data rows use type 0; the negative types keep the two extra rows apart from them.
     */
    override fun getItemViewType(position: Int) = when {
        shimmering -> SHIMMER_VIEW_TYPE
        isFooter(position) -> LOADING_VIEW_TYPE
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        SHIMMER_VIEW_TYPE -> object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(shimmerLayoutId(), parent, false)
        ) {}
        LOADING_VIEW_TYPE -> object : RecyclerView.ViewHolder(ProgressBar(parent.context)) {}
        else -> onCreateDataViewHolder(parent, viewType)
    }

    /**
     * The VH cast holds because only type 0 rows reach the data branch, and those were made by
     * onCreateDataViewHolder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Ghost rows animate only when their root view is a ShimmerLayout; any other layout is
            // left as inflated.
            SHIMMER_VIEW_TYPE -> (holder.itemView as? ShimmerLayout)?.startShimmerAnimation()
            LOADING_VIEW_TYPE -> Unit
            else -> onBindDataViewHolder(holder as VH, position)
        }
    }

    /**
     * Shimmerable is tried first. An adapter implementing neither interface throws here when a
     * ghost row is created.
     */
    private fun shimmerLayoutId() = (this as? Shimmerable)?.getShimmerLayoutId() ?: (this as ShimmerAdapter).shimmerLayoutId

    /**
     * With neither interface the count is 0, so shimmering shows an empty list.
     */
    private fun shimmerItemAmount() = (this as? Shimmerable)?.getShimmerItemAmount() ?: (this as? ShimmerAdapter)?.shimmerItemAmount ?: 0

    companion object {
        private const val SHIMMER_VIEW_TYPE = -1
        private const val LOADING_VIEW_TYPE = -2
    }
}
