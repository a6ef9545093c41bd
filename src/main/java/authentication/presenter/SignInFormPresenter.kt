/*
 * Both public actions go through the private run helper. It checks the email, then shows loading
 * and runs the given suspend task in the background through runTask. Loading is hidden before
 * success or any error is reported. Errors go to the view by type, and a missing API code or
 * message is sent as an empty string.
 */
package authentication.presenter

import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import app.interactor.PasswordRecovery
import app.interactor.SignInComposedInteractor
import com.audiencemedia.app286.R
import com.calnovo.common.domain.exception.CalnovoErrorType

/**
 * The email and password form: signs in (then the payment-country sync), or sends the password
 * recovery for the email; the view shows the backend's answer.
 */
class SignInFormPresenter(
    private val view: View,
    private val signInComposedInteractor: SignInComposedInteractor,
    private val passwordRecovery: PasswordRecovery,
    private val coroutineDispatchers: CoroutineDispatchers
) : BasePresenter() {

    interface View {
        fun showLoading()
        fun hideLoading()
        fun incorrectEmail()
        fun onSignedIn()
        fun showMessage(messageRes: Int)
        fun onAuthenticationFailed(code: String, message: String)
        fun onNetworkError()
        fun onUnexpectedError()
    }

    /**
     * The sign-in call gets the trimmed email, but run validates the email as typed.
     */
    fun signIn(email: String, password: String) = run(email, { signInComposedInteractor.signIn(email.trim(), password) }) {
        view.onSignedIn()
    }

    /**
     * Shows the success message the recovery supplies when there is one, otherwise
     * password_recovery_sent.
     */
    fun recoverPassword(email: String) = run(email, { passwordRecovery.forgotPassword(email) }) {
        view.showMessage(passwordRecovery.overridePasswordSuccessMessage() ?: R.string.password_recovery_sent)
    }

    /**
     * A failed email check returns before showLoading, so there is no loading state to undo.
     */
    private fun run(email: String, task: suspend () -> Unit, onSuccess: () -> Unit) {
        if (!passwordRecovery.validateEmail(email)) {
            view.incorrectEmail()
            return
        }
        view.showLoading()
        runTask(inBackground = task, onSuccess = {
            view.hideLoading()
            onSuccess()
        }, onError = {
            view.hideLoading()
            when (it) {
                is CalnovoErrorType.ApiError -> view.onAuthenticationFailed(it.errorCode ?: "", it.errorMessage ?: "")
                is CalnovoErrorType.NetworkError -> view.onNetworkError()
                else -> view.onUnexpectedError()
            }
        }, coroutineDispatchers = coroutineDispatchers)
    }
}
