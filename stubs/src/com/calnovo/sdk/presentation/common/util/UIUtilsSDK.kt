// Stands in for the reader SDK's UI helpers (the SDK is not served): only isTablet, which the
// app's filter dialog asks.
package com.calnovo.sdk.presentation.common.util

import android.content.Context

object UIUtilsSDK {
    /** A screen whose shortest side is at least 600 dp. */
    @JvmStatic
    fun isTablet(context: Context?) = (context?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600
}
