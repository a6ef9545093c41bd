/*
 * Callbacks that a host activity implements to hear about the dialog's errors.
 */
package com.calnovo.baseapplication.common.presentation.common.view.dialog

interface ReadLatestIssueDialogListener {
    fun onNetworkError()
    fun onUnexpectedError()
}
