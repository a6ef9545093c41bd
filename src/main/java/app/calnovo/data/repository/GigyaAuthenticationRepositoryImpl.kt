/*
 * Signs a user in through the Gigya authentication API, created as a Retrofit service from the
 * adapter's Zenith Retrofit instance. The directory id injected at construction is put into each
 * SignInRequest together with the login and Gigya signature fields. The reply is unwrapped into a
 * SignInResult.
 */
package app.calnovo.data.repository

import com.calnovo.baseapplication.common.data.webservice.configuration.api.GigyaAuthenticationApi
import com.calnovo.common.data.webservice.model.unwrap

import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.magazines.base.common.data.webservice.model.request.SignInRequest

import app.remote.dto.resource.SignInResult

import javax.inject.Inject

import app.magazines.base.common.domain.repository.remote.GigyaAuthenticationRepository

class GigyaAuthenticationRepositoryImpl @Inject constructor(retrofitAdapter: RetrofitAdapter, @DirectoryId private val directoryId: Int) :
    GigyaAuthenticationRepository {

    /**
     * Created once per repository instance, so every sign-in reuses the same service object.
     */
    private val authenticationApiInterface = retrofitAdapter.retrofitZenith.create(GigyaAuthenticationApi::class.java)

    override suspend fun signIn(
        loginId: String,
        password: String,
        uid: String,
        uidSignature: String,
        signatureTimestamp: String,
        clientId: String
    ): SignInResult =
        SignInRequest(directoryId, loginId, password, uid, uidSignature, signatureTimestamp).run {
            authenticationApiInterface.signIn(this).unwrap()
        }
}
