/*
 * Sends the authentication screen's sign-up and sign-in actions to the app navigator and reports
 * clicks to analytics. Each call passes along the name of the screen it came from.
 */
package authentication.presenter

import android.util.SparseArray
import app.navigation.AppNavigator
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import com.calnovo.baseapplication.common.presentation.authentication.view.custom.AuthenticationViewCallbacks

class AuthenticationNavigationPresenter(
    private val navigator: AppNavigator,
    private val calnovoAnalyticsRepository: AnalyticsRepository
) : AuthenticationViewCallbacks {

    /**
     * Starts the sign-up flow for a result, so the calling screen gets an answer back when it
     * finishes.
     */
    override fun signUpZenith(paramSourceScreen: String) {
        navigator.navigateToSignUpForResult(paramSourceScreen)
    }

    override fun signInZenith(paramSourceScreen: String) {
        navigator.navigateToSignInFormForResult(paramSourceScreen)
    }

    /**
     * Wraps the source screen in a SparseArray keyed by the source-screen parameter resource id,
     * then records it as a click for the given event id.
     */
    override fun trackEvent(eventId: Int, paramSourceScreen: String) {
        val parameter = SparseArray<String>()
        parameter.put(R.string.an_param_source_screen, paramSourceScreen)
        calnovoAnalyticsRepository.trackClick(eventId, parameter)
    }
}
