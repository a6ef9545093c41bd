// Stand-in for the Braintree Android SDK's PayPal flow (com.braintreepayments.api.PayPal), which no registry here
// serves: the PayPal approval can't be reached, so a request is cancelled, unless a test approved the next one.
package com.braintreepayments.api

import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.models.PaymentMethodNonce

object PayPal {

    /** Set by a test only: the nonce the payment service hands out for the next request. */
    var approvedNonce: String? = null

    @JvmStatic
    fun requestBillingAgreement(fragment: BraintreeFragment, request: PayPalRequest) {
        val nonce = approvedNonce.also { approvedNonce = null }
        // Answers within the call; the real flow answers only after the PayPal approval returns.
        fragment.listeners.forEach {
            if (nonce == null) (it as? BraintreeCancelListener)?.onCancel(13591)
            else (it as? PaymentMethodNonceCreatedListener)?.onPaymentMethodNonceCreated(PaymentMethodNonce(nonce))
        }
    }
}
