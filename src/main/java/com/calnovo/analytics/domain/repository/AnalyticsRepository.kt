package com.calnovo.analytics.domain.repository

import android.util.SparseArray

/**
 * Product analytics keyed by string resources: event names, screen names and parameter keys are
 * resource ids, parameter values are plain strings.
 */
interface AnalyticsRepository {
    /**
     * The container's keys are parameter-key resource ids and its values the parameter values;
     * null sends none.
     */
    fun trackClick(actionResId: Int, container: SparseArray<String>? = null)

    fun trackAction(actionResId: Int, container: SparseArray<String>? = null)

    fun trackScreen(screenResourceId: Int, sectionResourceId: Int, container: SparseArray<String>? = null)

    /**
     * Checkout clicks always carry parameters.
     */
    fun trackCheckoutClick(actionResId: Int, container: SparseArray<String>)

    fun getAnalyticsValue(valueResId: Int): String
}
