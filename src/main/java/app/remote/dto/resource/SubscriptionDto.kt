package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * A subscription offer of a publication: its product with the prices it sells at.
 */
class SubscriptionDto {
    @SerializedName("product_id") var productId: Long = 0
    /**
     * These defaults keep product and prices non-null when the response leaves them out.
     */
    @SerializedName("product") var product: Product = Product()
    @SerializedName("prices") var prices: List<EntitlementDto> = emptyList()
    @SerializedName("allow_free_trial") var isAllowFreeTrial: Boolean = false
    @SerializedName("promotion_type") var promotionType: Int? = null
}
