/*
 * Signs in with login credentials plus the identity provider's uid, its signature and timestamp,
 * and a client id, returning the sign-in result.
 */
package app.magazines.base.common.domain.repository.remote

import app.remote.dto.resource.SignInResult

interface GigyaAuthenticationRepository {
    suspend fun signIn(
        loginId: String,
        password: String,
        uid: String,
        uidSignature: String,
        signatureTimestamp: String,
        clientId: String
    ): SignInResult
}
