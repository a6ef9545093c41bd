// Stand-in for the Braintree Android SDK's PaymentMethodNonce (com.braintreepayments.api.models.PaymentMethodNonce),
// which no registry here serves: the payment service's one-time reference to an authorised payment method.
package com.braintreepayments.api.models

open class PaymentMethodNonce(val nonce: String)
