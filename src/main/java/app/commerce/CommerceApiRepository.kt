/*
 * Turns each commerce call into one suspend method that forwards its arguments to a single service
 * call and returns what unwrap makes of the response; no state is kept between calls.
 */
package app.commerce

import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.remote.dto.request.GoogleIapOrderRequest
import app.remote.dto.request.PostOrderRequest
import app.remote.dto.request.PostPromoOrderRequest
import app.payment.model.CreditCardProfile
import app.remote.dto.resource.Order
import app.remote.dto.resource.PaymentProfileRequestDto
import com.calnovo.common.data.webservice.model.unwrap

/**
 * The backend's commerce service: orders (card, coupon and Play) and the user's payment method.
 */
class CommerceApiRepository(retrofitAdapter: RetrofitAdapter) {

    /**
     * Read once, when the repository is built; every call below goes through this instance.
     */
    private val commerceApi = retrofitAdapter.commerceService

    suspend fun postOrder(request: PostOrderRequest): Order = commerceApi.postOrder(request).unwrap()

    suspend fun postPromoOrder(request: PostPromoOrderRequest): Order = commerceApi.postPromoOrder(request).unwrap()

    suspend fun postGoogleIapOrder(request: GoogleIapOrderRequest): Order = commerceApi.postGoogleIapOrder(request).unwrap()

    suspend fun getUserPaymentProfile(userId: Long): CreditCardProfile = commerceApi.getPaymentMethod(userId).unwrap()

    /**
     * The user id in the request path is taken from the payload itself, so the payload must carry
     * the intended user.
     */
    suspend fun addUserPaymentProfile(payload: PaymentProfileRequestDto): CreditCardProfile =
        commerceApi.addPaymentMethod(payload.userId, payload).unwrap()

    suspend fun deleteUserPaymentProfile(userId: Long, paymentMethodId: Long): Boolean =
        commerceApi.deletePaymentMethod(userId, paymentMethodId).unwrap()

    /** The token a payment client is built from. */
    suspend fun getBrainTreeToken(userId: Long): String = commerceApi.getClientToken(userId).unwrap().getValue("token")
}
