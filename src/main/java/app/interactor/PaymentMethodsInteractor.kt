/*
 * Reads on each call whether card payment (the Braintree flag) or PayPal is offered, straight from
 * the configuration.
 */
package app.interactor

import app.configuration.ConfigurationRepository

/**
 * The payment methods this build offers.
 */
class PaymentMethodsInteractor(private val configurationRepository: ConfigurationRepository) {
    fun isCardSupported(): Boolean = configurationRepository.isBraintreeSupported()
    fun isPaypalSupported(): Boolean = configurationRepository.isPaypalSupported()
}
