// Stand-in for the Braintree Android SDK's BraintreeFragment (com.braintreepayments.api.BraintreeFragment),
// which no registry here serves: the payment client a screen builds from the backend's client token, telling
// its listeners what the payment service answered. No card or PayPal payment is authorised through it.
package com.braintreepayments.api

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.braintreepayments.api.interfaces.BraintreeListener

class BraintreeFragment : Fragment() {

    internal val listeners = mutableListOf<BraintreeListener>()

    fun addListener(listener: BraintreeListener) {
        listeners.add(listener)
    }

    companion object {
        @JvmStatic
        fun newInstance(activity: AppCompatActivity, authorization: String): BraintreeFragment = BraintreeFragment()
    }
}
