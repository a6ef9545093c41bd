/*
 * Presenter callbacks for the change-password screen: loading, format and mismatch input errors,
 * success, and authentication, network or unexpected failures.
 */
package com.calnovo.baseapplication.common.presentation.authentication.view.activity

/**
 * The change-password screen as its presenter drives it.
 */
interface ChangePasswordView {
    fun clearInputFieldsError()
    fun showLoading(cancelable: Boolean)
    fun hideLoading()
    fun incorrectPasswordFormat()
    fun passwordsMismatch()
    fun notifySuccess()
    fun onAuthenticationFailed(code: String?, message: String?)
    fun onNetworkError()
    fun onUnexpectedError()
}
