/*
 * Declares suspend Retrofit calls that each return the full Response, with a list of Subscription
 * inside the ApiResponse envelope.
 */
package com.calnovo.baseapplication.common.data.webservice.configuration.api

import app.remote.dto.resource.Subscription
import com.calnovo.common.data.webservice.model.ApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The fulfillment backend: the subscriptions a user holds.
 */
interface FulfillmentApi {

    /**
     * auto_renew and active are sent as integer filters; the bundle and issue variants differ only
     * in their path.
     */
    @GET("v2/users/{userId}/subscriptions/bundles")
    suspend fun getFilteredBundleSubscriptions(
        @Path("userId") userId: Long,
        @Query("auto_renew") autoRenew: Int,
        @Query("active") active: Int
    ): Response<ApiResponse<List<Subscription>>>

    @GET("v2/users/{userId}/subscriptions/issues")
    suspend fun getFilteredIssueSubscriptions(
        @Path("userId") userId: Long,
        @Query("auto_renew") autoRenew: Int,
        @Query("active") active: Int
    ): Response<ApiResponse<List<Subscription>>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null userId sends only
     * issue_id.
     */
    @GET("v2/subscriptions")
    suspend fun getIssueSubscriptions(
        @Query("user_id") userId: Long?,
        @Query("issue_id") issueId: Int
    ): Response<ApiResponse<List<Subscription>>>
}
