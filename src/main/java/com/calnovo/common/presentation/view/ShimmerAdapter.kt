package com.calnovo.common.presentation.view

/**
 * A list adapter that tells which placeholder rows to show while its items load.
 */
interface ShimmerAdapter {
    val shimmerLayoutId: Int
    val shimmerSpanCount: Int?
    val shimmerItemAmount: Int
}
