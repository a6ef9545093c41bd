/*
 * Declares suspend Retrofit calls that return the full Response with an ApiResponse envelope, so
 * the status and the body can be checked separately.
 */
package com.calnovo.baseapplication.common.data.webservice.configuration.api

import app.remote.dto.resource.AccessValidation
import app.remote.dto.resource.CheckoutRequest
import app.remote.dto.resource.IssueAccessDto
import com.calnovo.common.data.webservice.model.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The entitlement backend: what a user may read, checkouts, and the check for one issue.
 */
interface EntitlementApi {

    @GET("v2/users/{userId}/access")
    suspend fun accessValidation(@Path("userId") userId: Long): Response<ApiResponse<List<AccessValidation>>>

    /**
     * The reply's envelope carries a CheckoutRequest, the same type as the body that was sent.
     */
    @POST("v2/checkouts")
    suspend fun checkout(@Body request: CheckoutRequest): Response<ApiResponse<CheckoutRequest>>

    /**
     * Removing a checkout and verifying access both take the project id as a query parameter, in
     * addition to the user and issue ids in the path.
     */
    @DELETE("v2/users/{userId}/checkouts/{issueId}")
    suspend fun removeCheckout(
        @Path("userId") userId: Long,
        @Path("issueId") issueId: Int,
        @Query("project_id") projectId: Int
    ): Response<ApiResponse<Boolean>>

    @GET("v2/users/{userId}/issues/{issueId}/verification")
    suspend fun userVerification(
        @Path("userId") userId: Long,
        @Path("issueId") issueId: Int,
        @Query("project_id") projectId: Int
    ): Response<ApiResponse<IssueAccessDto>>
}
