package app.core.base.common.presentation.authentication.view.contract

import app.drawable.ui.mvp.presenter.BasePresenter
/**
 * The sign-in screen's presenter: which sign-in options to show, and the guest merge.
 */
interface SignInPresenterContract : BasePresenter {
    val authViewTypeOptions: List<Int>
    fun mergeGuestUser(sourceScreen: String)
    /**
     * This turns a configured auth option name into the int view type held in authViewTypeOptions.
     */
    fun toViewType(authOption: String): Int
}
