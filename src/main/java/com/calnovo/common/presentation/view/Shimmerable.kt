package com.calnovo.common.presentation.view

/**
 * An adapter that shows ghost rows while it loads: their layout, how many, and their span.
 */
interface Shimmerable {
    /**
     * The same three values [ShimmerAdapter] gives as properties.
     */
    fun getShimmerLayoutId(): Int
    fun getShimmerItemAmount(): Int
    fun getShimmerSpanCount(): Int?
}
