package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * An order the backend took; status "completed" once paid (and its products granted).
 */
class Order(
    @SerializedName("id") val id: Long,
    @SerializedName("status") val status: String,
    @SerializedName("total") val total: Double,
    @SerializedName("currency") val currency: CurrencyDto
)
