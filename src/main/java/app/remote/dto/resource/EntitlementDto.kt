/*
 * One price as Gson reads it. Every field is a nullable var that defaults to null. A price comes
 * in four forms: before and after a coupon, each with and without tax. It also carries the coupon
 * itself, the display currency, the tax rate and the store sku.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * One price of a product on a distribution platform.
 */
class EntitlementDto {
    @SerializedName("id") var id: Int? = null
    @SerializedName("publication_id") var publicationId: Int? = null
    @SerializedName("product_id") var productId: Int? = null
    @SerializedName("product_type") var productType: Int? = null
    @SerializedName("default_product") var defaultProduct: Int? = null
    @SerializedName("display_price") var displayPrice: Double? = null
    @SerializedName("tax_inclusive_display_price") var taxInclusiveDisplayPrice: Double? = null
    /**
     * The price after the coupon, kept next to the plain display price above.
     */
    @SerializedName("display_price_after_coupon") var displayPriceAfterCoupon: Double? = null
    @SerializedName("tax_inclusive_display_price_after_coupon") var taxInclusiveDisplayPriceAfterCoupon: Double? = null
    @SerializedName("display_currency") var displayCurrency: CurrencyDto? = null
    @SerializedName("distribution_platform") var distributionPlatform: Int? = null
    @SerializedName("tax_rate") var taxRate: Double? = null
    /**
     * The property is named couponDto, but it maps to the key "coupon" and holds a Coupon.
     */
    @SerializedName("coupon") var couponDto: Coupon? = null
    @SerializedName("sku") var sku: String? = null
}
