package com.calnovo.baseapplication.common.presentation.common.view.custom

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid without predictive item animations, which break when a page is appended while the list
 * scrolls.
 */
class NpaGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    /**
     * With this false, RecyclerView skips the pre-layout pass and runs only simple item
     * animations, so a page inserted mid-scroll is never animated from stale positions.
     */
    override fun supportsPredictiveItemAnimations() = false
}
