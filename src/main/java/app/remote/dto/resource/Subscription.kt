package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * A subscription the user holds, to a publication (issue subscription) or a bundle.
 */
data class Subscription(
    @SerializedName("id") val id: Int,
    @SerializedName("user_id") val userId: Long,
    @SerializedName("product_id") val productId: Int,
    @SerializedName("publication_id") val publicationId: Int?,
    @SerializedName("type") val type: String?,
    @SerializedName("auto_renew") val autoRenew: Boolean,
    @SerializedName("active") val active: Boolean
)
