package app.payment.model

import com.google.gson.annotations.SerializedName

/**
 * The user's payment method (a card or a PayPal account) with its billing address, as the
 * backend's payment service keeps it.
 */
class CreditCardProfile(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("type") val type: String? = null,
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("last4") val last4: String? = null,
    @SerializedName("email_paypal") val emailPaypal: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("province_code") val provinceCode: String? = null,
    @SerializedName("zip_code") val zipCode: String? = null,
    @SerializedName("country_code") val countryCode: String? = null
) {
    /** false when the user has no payment method. */
    fun isValid() = id > 0
}
