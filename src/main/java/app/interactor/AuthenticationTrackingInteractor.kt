/*
 * Tracks sign-up actions and taps on conditions links, with parameters keyed by int ids.
 */
package app.interactor

import android.util.SparseArray

interface AuthenticationTrackingInteractor {
    fun trackSignUpAction(sourceScreen: String)
    fun trackClickOnConditionsLink(eventId: Int, params: SparseArray<String>)
}
