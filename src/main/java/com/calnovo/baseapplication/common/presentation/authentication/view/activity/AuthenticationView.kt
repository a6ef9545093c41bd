/*
 * Declares callbacks for opening the FhLogin screen with a URL and for merging a guest user by
 * email.
 */
package com.calnovo.baseapplication.common.presentation.authentication.view.activity

import app.drawable.ui.mvp.presenter.BasePresenter
interface AuthenticationView : BasePresenter {
    fun goToFhLoginActivity(url: String)
    fun mergeGuestUser(email: String)
}
