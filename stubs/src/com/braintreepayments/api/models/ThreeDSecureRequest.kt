// Stand-in for the Braintree Android SDK's ThreeDSecureRequest (com.braintreepayments.api.models.ThreeDSecureRequest),
// which no registry here serves: a card payment's 3-D Secure check. The type only; no check is passed.
package com.braintreepayments.api.models

class ThreeDSecureRequest
