/*
 * Declares Retrofit suspend endpoints that return the whole Response, so callers can check the
 * HTTP status apart from the ApiResponse envelope. Most request bodies are untyped maps.
 * @JvmSuppressWildcards keeps their value type free of a Java wildcard, which Retrofit rejects as
 * a parameter type.
 */
package com.calnovo.baseapplication.common.data.webservice.configuration.api

import app.remote.dto.resource.ExternalAuthResponseDto
import app.remote.dto.resource.SignInResult
import com.calnovo.common.data.webservice.model.ApiResponse
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The account endpoints besides sign-in and sign-up: a web login's answer, password recovery and
 * change, the guest's entitlements, and the payment profile's country.
 */
interface AuthenticationApi {

    /**
     * Sends the web login's answer as a typed DTO and gets back the same SignInResult that the
     * identity-provider sign-in returns.
     */
    @POST("v2/auth/external")
    suspend fun externalSignIn(@Body response: ExternalAuthResponseDto): Response<ApiResponse<SignInResult>>

    @POST("v2/auth/password/recovery")
    suspend fun recoverPassword(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<ApiResponse<JsonObject>>

    @PUT("v2/users/{userId}/password")
    suspend fun changePassword(@Path("userId") userId: Long, @Body body: Map<String, @JvmSuppressWildcards Any?>): Response<ApiResponse<JsonObject>>

    @POST("v2/users/{userId}/guest/merge")
    suspend fun mergeGuest(@Path("userId") userId: Long, @Body body: Map<String, @JvmSuppressWildcards Any?>): Response<ApiResponse<JsonObject>>

    @PUT("v2/users/{userId}/payment_profile")
    suspend fun updatePaymentProfile(@Path("userId") userId: Long, @Body body: Map<String, @JvmSuppressWildcards Any?>): Response<ApiResponse<JsonObject>>
}
