package app.interactor

/**
 * Sets the country (and state) the payment profile's prices are matched to.
 */
interface PaymentProfileMatchCountryInteractor {
    /**
     * countryCode is always required. stateCode may be null.
     */
    suspend fun overridePaymentProfileMatchedCountry(countryCode: String, stateCode: String?)
}
