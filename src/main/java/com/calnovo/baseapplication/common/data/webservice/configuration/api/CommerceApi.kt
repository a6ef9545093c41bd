/*
 * Declares the Retrofit endpoints for placing orders and managing a user's stored payment method.
 * Every call suspends and returns the whole Response around an ApiResponse envelope. The three
 * order calls differ only in path and request type, and each answers with an Order.
 */
package com.calnovo.baseapplication.common.data.webservice.configuration.api

import app.remote.dto.request.GoogleIapOrderRequest
import app.remote.dto.request.PostOrderRequest
import app.remote.dto.request.PostPromoOrderRequest
import app.payment.model.CreditCardProfile
import app.remote.dto.resource.Order
import app.remote.dto.resource.PaymentProfileRequestDto
import com.calnovo.common.data.webservice.model.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CommerceApi {

    @POST("v2/orders")
    suspend fun postOrder(@Body request: PostOrderRequest): Response<ApiResponse<Order>>

    @POST("v2/orders/promo")
    suspend fun postPromoOrder(@Body request: PostPromoOrderRequest): Response<ApiResponse<Order>>

    @POST("v2/orders/google_iap")
    suspend fun postGoogleIapOrder(@Body request: GoogleIapOrderRequest): Response<ApiResponse<Order>>

    /**
     * Reads back a single CreditCardProfile, not a list.
     */
    @GET("v2/users/{userId}/payment_methods")
    suspend fun getPaymentMethod(@Path("userId") userId: Long): Response<ApiResponse<CreditCardProfile>>

    @POST("v2/users/{userId}/payment_methods")
    suspend fun addPaymentMethod(@Path("userId") userId: Long, @Body request: PaymentProfileRequestDto): Response<ApiResponse<CreditCardProfile>>

    /**
     * Both the user id and the payment method id go in the path; the envelope carries a Boolean.
     */
    @DELETE("v2/users/{userId}/payment_methods/{paymentMethodId}")
    suspend fun deletePaymentMethod(@Path("userId") userId: Long, @Path("paymentMethodId") paymentMethodId: Long): Response<ApiResponse<Boolean>>

    /**
     * A POST with no body; the token comes back as a map of strings.
     */
    @POST("v2/users/{userId}/payment_methods/client_token")
    suspend fun getClientToken(@Path("userId") userId: Long): Response<ApiResponse<Map<String, String>>>
}
