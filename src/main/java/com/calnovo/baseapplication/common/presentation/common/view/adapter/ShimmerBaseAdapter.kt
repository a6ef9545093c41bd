package com.calnovo.baseapplication.common.presentation.common.view.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose rows a screen may replace by ghost (shimmer) rows while it loads; the
 * adapter gives the context its rows are made in.
 */
abstract class ShimmerBaseAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Subclasses supply the context; this class keeps none of its own.
     */
    abstract fun getContext(): Context
}
