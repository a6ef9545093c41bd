// Stand-in for the Braintree Android SDK's listener interfaces (com.braintreepayments.api.interfaces), which no
// registry here serves: a payment method's nonce created, or the flow cancelled.
package com.braintreepayments.api.interfaces

import com.braintreepayments.api.models.PaymentMethodNonce

interface BraintreeListener

interface PaymentMethodNonceCreatedListener : BraintreeListener {
    fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce)
}

interface BraintreeCancelListener : BraintreeListener {
    fun onCancel(requestCode: Int)
}
