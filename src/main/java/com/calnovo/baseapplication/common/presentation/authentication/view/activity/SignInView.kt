/*
 * Declares how sign-in starts, from an auth type, an activity request code and an account code.
 */
package com.calnovo.baseapplication.common.presentation.authentication.view.activity

import app.drawable.ui.mvp.presenter.BasePresenter
interface SignInView : BasePresenter {
    fun signInProcess(authType: Int, activityRequestCode: Int, accountCode: String)
}
