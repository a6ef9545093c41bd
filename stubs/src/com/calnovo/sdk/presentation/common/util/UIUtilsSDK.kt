// Stands in for the reader SDK's UI helpers (the SDK is not served): isTablet and isLandscape, which
// the app's filter dialog and issue profile ask.
package com.calnovo.sdk.presentation.common.util

import android.content.Context
import android.content.res.Configuration

object UIUtilsSDK {
    /** A screen whose shortest side is at least 600 dp. */
    @JvmStatic
    fun isTablet(context: Context?) = (context?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600

    @JvmStatic
    fun isLandscape(context: Context?) = context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
}
