package com.calnovo.common.presentation.view

/**
 * A screen that holds a [CalnovoToolbar] and can show or hide its bars.
 */
interface ToolbarHost {
    fun showBars()

    fun hideBars()
}
