package app.interactor

/**
 * Keeps the country and state the user is in on the payment profile.
 */
interface PaymentCountryInfoInteractor {
    /**
     * userId names the account whose payment profile receives the country and state.
     */
    suspend fun saveCountryAndStateToUserPaymentProfile(userId: Long)
}
