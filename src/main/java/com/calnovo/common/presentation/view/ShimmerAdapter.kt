package com.calnovo.common.presentation.view

/**
 * An adapter that shows ghost rows while it loads: their layout, how many, and their span.
 */
interface ShimmerAdapter {
    /**
     * The same three values [Shimmerable] gives through getters.
     */
    val shimmerLayoutId: Int
    val shimmerItemAmount: Int
    val shimmerSpanCount: Int?
}
