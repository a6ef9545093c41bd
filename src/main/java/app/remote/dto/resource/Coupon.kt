/*
 * A coupon as Gson reads it. Every field is a nullable var that defaults to null, so missing keys
 * stay null.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

class Coupon {
    @SerializedName("id") var id: Int? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("type") var type: Int? = null
    @SerializedName("amount_one") var amountOne: Double? = null
    @SerializedName("amount_two") var amountTwo: Double? = null
    /**
     * A plain currency string, unlike EntitlementDto, which wraps its display currency in a
     * CurrencyDto.
     */
    @SerializedName("price_currency") var priceCurrency: String? = null
    @SerializedName("campaign_id") var campaignId: Int? = null
    @SerializedName("campaign_code") var campaignCode: String? = null
}
