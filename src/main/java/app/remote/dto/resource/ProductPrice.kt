/*
 * A product's prices, together with a total count.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class ProductPrice(
    @SerializedName("total") val total: Int,
    @SerializedName("prices") val prices: List<EntitlementDto>
)
