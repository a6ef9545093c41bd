// Stand-in for the Braintree Android SDK's PayPalRequest (com.braintreepayments.api.models.PayPalRequest), which
// no registry here serves: a PayPal approval request. The type only.
package com.braintreepayments.api.models

class PayPalRequest
