/*
 * Mutable Parcelable holder for one price of a product, with an optional coupon, so it can be
 * passed between screens. Every field has a default, so an instance can be made empty and filled
 * in afterwards. It carries several amounts side by side: regular, display, tax-inclusive and
 * after-coupon.
 */
package app.purchase.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One price of a product as the purchase screens show it; prices the backend sent without a value read 0.
 */
@Parcelize
class PriceInfo(
    var id: Int = 0,
    var publicationId: Int? = null,
    var productId: Int = 0,
    var productType: Int? = null,
    var defaultProduct: Int? = null,
    var displayPrice: Double = 0.0,
    var regularPrice: Double = 0.0,
    var taxInclusiveDisplayPrice: Double = 0.0,
    var displayPriceAfterCoupon: Double = 0.0,
    var taxInclusiveDisplayPriceAfterCoupon: Double = 0.0,
    var currencyCode: String? = null,
    var distributionPlatform: Int? = null,
    var taxRate: Double? = null,
    var coupon: Coupon? = null,
    var sku: String? = null,
    var hasVat: Boolean = false,
    var isFree: Boolean = false,
    var priceText: String? = null
) : Parcelable {

    /**
     * Coupon must itself be Parcelable, because PriceInfo's coupon field is written into the same
     * parcel.
     */
    @Parcelize
    class Coupon(
        var id: Int = 0,
        var name: String? = null,
        var type: Int? = null,
        var amountOne: Double = 0.0,
        var amountTwo: Double = 0.0,
        var priceCurrency: String? = null,
        var campaignId: Int? = null,
        var campaignCode: String? = null
    ) : Parcelable
}
