/*
 * Contract for finishing sign-in from an external authentication response.
 */
package app.interactor

import app.remote.dto.resource.ExternalAuthResponseDto

interface SignInHandler {

    suspend fun handleSignIn(authResponse: ExternalAuthResponseDto)
}
