/*
 * Runs credential sign-in first, so a failure there throws before any payment step runs. Unless
 * configuration disables payment sync, it then saves the user's country and state into their
 * payment profile. After that it overrides the matched payment country from the user's stored
 * country code. The steps run one after another within this suspend call.
 */
package app.interactor

import app.configuration.ConfigurationRepository
import app.user.UserManagerRepository
/**
 * Compose Payment Country and sign in
 * 1. onSuccess sign in
 * 2. sync payment profile country with user location country
 * 3. override payment match country
 */
class SignInComposedInteractorImpl(
    private val signInInteractor: CredentialsSignInInteractor,
    private val paymentCountryInfoInteractor: PaymentCountryInfoInteractor,
    private val userManagerRepository: UserManagerRepository,
    private val configurationRepository: ConfigurationRepository,
    private val paymentProfileMatchCountryInteractor: PaymentProfileMatchCountryInteractor
) : SignInComposedInteractor {
    override suspend fun signIn(email: String, password: String) {
        signInInteractor.signIn(email, password)
        // With sync disabled, sign-in still counts as done, but no payment country data is
        // written.
        if (configurationRepository.isPaymentSyncDisabled()) {
            return
        }

        paymentCountryInfoInteractor.saveCountryAndStateToUserPaymentProfile(
            userId = userManagerRepository.getUserId()
        )

        val countryCode = userManagerRepository.getCountryCode()
        // An empty country code skips the override; the province code is passed on without any
        // check.
        if (countryCode.isNotEmpty()) {
            paymentProfileMatchCountryInteractor.overridePaymentProfileMatchedCountry(
                countryCode,
                stateCode = userManagerRepository.getProvinceCode()
            )
        }
    }
}
