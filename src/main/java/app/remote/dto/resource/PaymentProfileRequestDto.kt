package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * A payment method to add or replace: the payment service's nonce for it and the billing address.
 */
class PaymentProfileRequestDto(
    @Transient val userId: Long,
    @SerializedName("payment_method_nonce") val paymentMethodNonce: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("province_code") val provinceCode: String?,
    @SerializedName("zip_code") val zipCode: String?,
    @SerializedName("country_code") val countryCode: String?
)
