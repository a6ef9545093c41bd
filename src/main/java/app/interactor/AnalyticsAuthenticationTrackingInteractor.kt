/*
 * Sends sign-up and conditions-link events to the analytics repository. Event names and parameter
 * keys are string resource ids.
 */
package app.interactor

import android.util.SparseArray
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository

class AnalyticsAuthenticationTrackingInteractor(private val analyticsRepository: AnalyticsRepository) :
    AuthenticationTrackingInteractor {

    override fun trackSignUpAction(sourceScreen: String) {
        // The parameters are keyed by the resource id of the parameter name. Sign-up carries only
        // the source screen.
        val params = SparseArray<String>()
        params.put(R.string.an_param_source_screen, sourceScreen)
        analyticsRepository.trackAction(R.string.an_action_sign_up, params)
    }

    /**
     * Passes the caller's event id and parameters on unchanged.
     */
    override fun trackClickOnConditionsLink(eventId: Int, params: SparseArray<String>) =
        analyticsRepository.trackClick(eventId, params)
}
