// Stand-in for the Braintree Android SDK's 3-D Secure flow (com.braintreepayments.api.ThreeDSecure), which no
// registry here serves: the card issuer's check can't be reached, so no verification passes and the listeners
// hear that the flow was cancelled (no nonce).
package com.braintreepayments.api

import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.models.ThreeDSecureRequest

object ThreeDSecure {

    @JvmStatic
    fun performVerification(fragment: BraintreeFragment, request: ThreeDSecureRequest) {
        fragment.listeners.forEach { (it as? BraintreeCancelListener)?.onCancel(REQUEST_CODE) }
    }

    private const val REQUEST_CODE = 13487
}
