/*
 * Tries to parse each console line the login page logs as JSON into ExternalAuthResponseDto. Only
 * an answer carrying both userId and remoteIdentifier starts the sign-in, which runs in the
 * background through runTask. On success it records a sign-in analytics action with the given
 * tracker name as the source screen, then tells the view. On failure it passes the error's
 * message, or an empty string, to the view.
 */
package authentication.presenter

import android.util.SparseArray
import android.webkit.ConsoleMessage
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import app.interactor.SignInHandler
import app.remote.dto.resource.ExternalAuthResponseDto
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.FhLoginPresenter
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.FhLoginView
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Reads the login page's console: the page logs its answer as JSON once the user has logged in,
 * which [signInHandler] turns into the signed-in user; other console lines are ignored.
 */
class FhLoginPresenterImpl(
    private val view: FhLoginView,
    private val signInHandler: SignInHandler,
    private val analyticsRepository: AnalyticsRepository,
    private val coroutineDispatchers: CoroutineDispatchers
) : BasePresenter(), FhLoginPresenter {

    override fun handleConsoleMessage(consoleMessage: ConsoleMessage, trackerName: String) {
        // Text that is not valid JSON throws JsonParseException and becomes null. A null parse
        // result also ends the handling without any call to the view.
        val response = try {
            Gson().fromJson(consoleMessage.message(), ExternalAuthResponseDto::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: return
        // A JSON line that lacks either field, such as an unrelated logged object, is ignored.
        if (response.userId == null || response.remoteIdentifier == null) return
        runTask(inBackground = { signInHandler.handleSignIn(response) }, onSuccess = {
            analyticsRepository.trackAction(R.string.an_action_sign_in, SparseArray<String>().apply {
                put(R.string.an_param_source_screen, trackerName)
            })
            view.onLoginSuccess()
        }, onError = {
            view.onLoginError(it.message ?: "")
        }, coroutineDispatchers = coroutineDispatchers)
    }
}
