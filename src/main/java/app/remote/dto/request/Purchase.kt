package app.remote.dto.request

import com.google.gson.annotations.SerializedName

/**
 * A Play purchase as the backend checks it (its token is verified with Google on the server).
 */
data class Purchase(
    @SerializedName("product_id") val productId: String?,
    @SerializedName("purchase_token") val purchaseToken: String,
    @SerializedName("purchase_time") val purchaseTime: String,
    @SerializedName("package_name") val packageName: String,
    @SerializedName("order_id") val orderId: String?
)
