/*
 * Declares one suspend Retrofit call that posts a SignInRequest and returns the full Response,
 * with a SignInResult in the ApiResponse envelope.
 */
package com.calnovo.baseapplication.common.data.webservice.configuration.api

import app.magazines.base.common.data.webservice.model.request.SignInRequest
import app.remote.dto.resource.SignInResult
import com.calnovo.common.data.webservice.model.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sign-in of an account with the identity provider's signed uid.
 */
interface GigyaAuthenticationApi {

    @POST("v2/auth/gigya")
    suspend fun signIn(@Body request: SignInRequest): Response<ApiResponse<SignInResult>>
}
