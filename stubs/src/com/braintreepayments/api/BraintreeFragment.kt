// Stand-in for the Braintree Android SDK's BraintreeFragment (com.braintreepayments.api.BraintreeFragment),
// which no registry here serves: the payment client a checkout screen builds from the backend's client
// token. The type only: no card or PayPal payment is made through it, so none is authorised.
package com.braintreepayments.api

import androidx.fragment.app.Fragment

class BraintreeFragment : Fragment()
