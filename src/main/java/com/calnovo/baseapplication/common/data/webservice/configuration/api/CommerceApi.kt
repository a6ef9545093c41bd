package com.calnovo.baseapplication.common.data.webservice.configuration.api

import app.remote.dto.request.GoogleIapOrderRequest
import app.remote.dto.request.PostOrderRequest
import app.remote.dto.request.PostPromoOrderRequest
import app.remote.dto.resource.Order
import com.calnovo.common.data.webservice.model.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface CommerceApi {

    @POST("v2/orders")
    suspend fun postOrder(@Body request: PostOrderRequest): Response<ApiResponse<Order>>

    @POST("v2/orders/promo")
    suspend fun postPromoOrder(@Body request: PostPromoOrderRequest): Response<ApiResponse<Order>>

    @POST("v2/orders/google_iap")
    suspend fun postGoogleIapOrder(@Body request: GoogleIapOrderRequest): Response<ApiResponse<Order>>
}
