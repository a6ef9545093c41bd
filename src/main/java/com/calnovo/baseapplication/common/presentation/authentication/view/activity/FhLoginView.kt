package com.calnovo.baseapplication.common.presentation.authentication.view.activity

/**
 * The web login screen as its presenter drives it.
 */
interface FhLoginView {
    /**
     * Only a text describes the failure; no error code comes with it.
     */
    fun onLoginError(error: String)
    fun onLoginSuccess()
}
