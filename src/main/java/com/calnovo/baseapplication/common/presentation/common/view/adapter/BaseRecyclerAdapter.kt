package com.calnovo.baseapplication.common.presentation.common.view.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * A recycler adapter that knows the context it inflates and reads resources with.
 */
abstract class BaseRecyclerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Subclasses supply the context; this class keeps none of its own.
     */
    abstract fun getContext(): Context
}
