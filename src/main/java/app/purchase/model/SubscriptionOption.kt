package app.purchase.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One subscription on offer for a publication, with its price and, on Play, the store's terms.
 */
@Parcelize
class SubscriptionOption(
    val id: Int,
    val isDefault: Boolean,
    var isAllowTrial: Boolean,
    val product: ProductView,
    val price: PriceInfo,
    var promotionType: Int? = null,
    var isSelected: Boolean = false,
    var hasVat: Boolean = false,
    var priceText: String? = null,
    var discountPrice: Double = 0.0,
    var discountPriceText: String? = null,
    var freeTrialPeriod: String? = null,
    var subscriptionPeriod: String? = null,
    var subscriptionDuration: Int? = null,
    var introductoryPrice: Double? = null,
    var introductoryOfferPeriod: String? = null,
    var introductoryOfferDuration: Int? = null,
    var recurrentPaymentOffer: Boolean = false
) : Parcelable
