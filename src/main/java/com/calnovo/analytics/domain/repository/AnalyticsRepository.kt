package com.calnovo.analytics.domain.repository

import android.util.SparseArray

/**
 * Sends the app's analytics events. (Authentication's member only; the analytics one replaces it.)
 */
interface AnalyticsRepository {
    fun trackClick(eventId: Int, options: SparseArray<String>?)
}
