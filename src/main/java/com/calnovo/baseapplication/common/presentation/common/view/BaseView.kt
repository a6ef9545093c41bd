package com.calnovo.baseapplication.common.presentation.common.view

/**
 * The root of the screen contracts: a screen shows its loading state when its presenter asks.
 */
interface BaseView {
    /**
     * One method both shows and hides the loading state, depending on the flag.
     */
    fun showLoading(show: Boolean)
}
