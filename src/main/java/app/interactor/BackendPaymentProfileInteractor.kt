package app.interactor

import app.user.UserManagerRepository
import com.calnovo.baseapplication.common.data.webservice.configuration.api.AuthenticationApi
import com.calnovo.common.data.webservice.model.unwrap
import java.util.Locale

/**
 * The payment profile's countries on the backend: the one the device is in (also kept as the
 * user's country) and the one prices are matched to.
 */
class BackendPaymentProfileInteractor(
    private val authenticationApi: AuthenticationApi,
    private val userManagerRepository: UserManagerRepository
) : PaymentCountryInfoInteractor, PaymentProfileMatchCountryInteractor {

    override suspend fun saveCountryAndStateToUserPaymentProfile(userId: Long) {
        // The device locale's country, which can differ from the one stored for the user.
        val country = Locale.getDefault().country
        val state = userManagerRepository.getStateCode()
        authenticationApi.updatePaymentProfile(userId, mapOf("country_code" to country, "state_code" to state)).unwrap()
        // Stored locally only after the backend accepted it; the email stays as it was.
        userManagerRepository.saveUser(userId, userManagerRepository.getEmail(), country, state)
    }

    override suspend fun overridePaymentProfileMatchedCountry(countryCode: String, stateCode: String?) {
        // A null stateCode goes into the map as it is.
        authenticationApi.updatePaymentProfile(userManagerRepository.getUserId(),
            mapOf("matched_country_code" to countryCode, "matched_state_code" to stateCode)).unwrap()
    }
}
