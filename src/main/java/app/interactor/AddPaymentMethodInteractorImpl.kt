/*
 * Adds a payment profile through the commerce API and records the add as an analytics action. It
 * then stores the returned profile's country and province as the matched payment country. Most
 * dependencies are only handed to PaymentInteractorBase; this class keeps the analytics repository
 * and the country interactor for itself. In addPaymentProfile the steps run in order: API call,
 * tracking, then the country check.
 */
package app.interactor

import android.util.SparseArray
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import app.commerce.CommerceApiRepository
import app.configuration.ConfigurationRepository
import app.database.UserDao
import app.locale.LocaleData
import app.payment.model.CreditCardProfile
import app.remote.dto.resource.PaymentProfileRequestDto
import com.audiencemedia.app286.R

class AddPaymentMethodInteractorImpl(
    commerceApiRepository: CommerceApiRepository,
    authenticationDatabaseRepository: UserDao,
    private val calnovoAnalyticsRepository: AnalyticsRepository,
    private val paymentProfileMatchCountryInteractor: PaymentProfileMatchCountryInteractor,
    paymentMethodsInteractor: PaymentMethodsInteractor,
    configurationRepository: ConfigurationRepository,
    regionsRepository: LocaleData,
    requestId: Int
) : PaymentInteractorBase(
    commerceApiRepository,
    authenticationDatabaseRepository,
    configurationRepository,
    paymentMethodsInteractor,
    regionsRepository,
    requestId
),
    PaymentInteractor {

    private fun trackActionPaymentMethod(
        profile: CreditCardProfile,
        action: Int,
        sourceScreen: String
    ) {
        // If the profile has no type, the provider is reported as the payment method type instead.
        val paymentType = profile.type ?: profile.provider
        // The capacity of 1 is only an initial size; the SparseArray grows to hold both entries.
        val params = SparseArray<String>(
            1
        ).apply {
            put(R.string.an_param_payment_method_type, paymentType)
            put(R.string.an_param_source_screen, sourceScreen)
        }
        calnovoAnalyticsRepository.trackAction(action, params)
    }

    override suspend fun addPaymentProfile(
        payload: PaymentProfileRequestDto,
        actionId: Int,
        sourceScreen: String
    ): CreditCardProfile {
        val response = commerceApiRepository.addUserPaymentProfile(payload)
        trackActionPaymentMethod(response, actionId, sourceScreen)
        // Inside run, this is the non-null country code, and the province code may be passed as
        // null.
        response.countryCode?.run {
            paymentProfileMatchCountryInteractor.overridePaymentProfileMatchedCountry(
                countryCode = this,
                stateCode = response.provinceCode
            )
        } ?: run {
            // This runs only after the profile was added and the action was tracked, so a null
            // country still leaves both in place.
            throw Throwable("Unexpected error when adding payment profile. CountryCode is null")
        }
        return response
    }

    /**
     * Unlike the add path, the type comes straight from the caller rather than from a profile, and
     * it is sent with trackClick instead of trackAction.
     */
    override fun trackClickPaymentMethod(actionId: Int, sourceScreen: String, paymentProfileType: String) {
        val paramsArray: SparseArray<String> = SparseArray<String>(1).apply {
            put(R.string.an_param_payment_method_type, paymentProfileType)
            put(R.string.an_param_source_screen, sourceScreen)
        }
        calnovoAnalyticsRepository.trackClick(actionId, paramsArray)
    }
}
