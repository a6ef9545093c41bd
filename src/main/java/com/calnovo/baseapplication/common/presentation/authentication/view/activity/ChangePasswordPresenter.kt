/*
 * Takes the old, new and confirmation password strings for processing, and handles the user's
 * cancel action.
 */
package com.calnovo.baseapplication.common.presentation.authentication.view.activity

import app.drawable.ui.mvp.presenter.BasePresenter
interface ChangePasswordPresenter : BasePresenter {
    fun changePasswordProcess(oldPassword: String, newPassword: String, confirmPassword: String)
    fun clickOnCancel()
}
