package com.calnovo.baseapplication.common.presentation.authentication.view.custom

/**
 * What the authentication option views ask of their host: open sign-up or sign-in, track a click.
 */
interface AuthenticationViewCallbacks {
    fun signUpZenith(paramSourceScreen: String)
    fun signInZenith(paramSourceScreen: String)
    /**
     * eventId names the event; the source screen tells where the click happened.
     */
    fun trackEvent(eventId: Int, paramSourceScreen: String)
}
