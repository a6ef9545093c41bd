package com.calnovo.baseapplication.common.presentation.authentication.view.custom

/**
 * The action behind the link of an [AuthLabelView].
 */
interface AuthLabelAction {
    /**
     * The source screen goes with the tracked event.
     */
    fun trackEvent(paramSourceScreen: String)
    fun onAuthActionLabelClicked()
}
