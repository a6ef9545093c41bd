/*
 * Checks locally in a fixed order: first the password format, then whether the confirmation
 * matches. Only after both pass does it show loading and run the change in the background through
 * BasePresenter.runTask. Each outcome hides the loading before reporting. On success the screen
 * closes with RESULT_OK. Errors are mapped by type to the view's API, network or unexpected error
 * callbacks. Cancel closes the screen with no result code.
 */
package authentication.presenter

import android.app.Activity
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import app.interactor.ChangePasswordInteractor
import app.navigation.ScreenCloser
import app.resources.ResourcesRepository
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.ChangePasswordPresenter
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.ChangePasswordView
import com.audiencemedia.app286.R
import com.calnovo.common.domain.exception.CalnovoErrorType

/**
 * Checks the new password against the sign-up password rule and its confirmation, then asks the backend;
 * success shows the confirmation and closes the screen.
 */
class ChangePasswordPresenterImpl(
    private val view: ChangePasswordView,
    private val changePasswordInteractor: ChangePasswordInteractor,
    private val resourcesRepository: ResourcesRepository,
    private val screenCloser: ScreenCloser,
    private val coroutineDispatchers: CoroutineDispatchers
) : BasePresenter(), ChangePasswordPresenter {

    override fun changePasswordProcess(oldPassword: String, newPassword: String, confirmPassword: String) {
        // The rule comes from a string resource and is compiled on each call. Regex.matches
        // requires the whole new password to fit the rule, not only part of it.
        if (!Regex(resourcesRepository.getString(R.string.password_validation_rule)).matches(newPassword)) {
            view.incorrectPasswordFormat()
            return
        }
        // Because the format is checked first, a badly formatted password that also differs from
        // its confirmation reports only incorrectPasswordFormat.
        if (newPassword != confirmPassword) {
            view.passwordsMismatch()
            return
        }
        view.showLoading(false)
        runTask(inBackground = {
            changePasswordInteractor.changePassword(oldPassword, newPassword)
        }, onSuccess = {
            view.hideLoading()
            view.notifySuccess()
            screenCloser.closeScreen(Activity.RESULT_OK, null)
        }, onError = {
            view.hideLoading()
            when (it) {
                is CalnovoErrorType.ApiError -> view.onAuthenticationFailed(it.errorCode, it.errorMessage)
                is CalnovoErrorType.NetworkError -> view.onNetworkError()
                else -> view.onUnexpectedError()
            }
        }, coroutineDispatchers = coroutineDispatchers)
    }

    override fun clickOnCancel() {
        // Passes null as the result code, unlike the success path, which passes RESULT_OK.
        screenCloser.closeScreen(null, null)
    }
}
