package app.commerce

import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.remote.dto.request.GoogleIapOrderRequest
import app.remote.dto.request.PostOrderRequest
import app.remote.dto.request.PostPromoOrderRequest
import app.remote.dto.resource.Order
import com.calnovo.common.data.webservice.model.unwrap

/**
 * The backend's commerce service: orders (card, coupon and Play).
 */
class CommerceApiRepository(retrofitAdapter: RetrofitAdapter) {

    private val commerceApi = retrofitAdapter.commerceService

    suspend fun postOrder(request: PostOrderRequest): Order = commerceApi.postOrder(request).unwrap()

    suspend fun postPromoOrder(request: PostPromoOrderRequest): Order = commerceApi.postPromoOrder(request).unwrap()

    suspend fun postGoogleIapOrder(request: GoogleIapOrderRequest): Order = commerceApi.postGoogleIapOrder(request).unwrap()
}
