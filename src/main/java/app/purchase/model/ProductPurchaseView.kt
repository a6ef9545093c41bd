package app.purchase.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The product a payment buys, with what the payment and confirmation screens show of it.
 */
@Parcelize
class ProductPurchaseView(
    val productId: Int,
    val type: PurchaseProduct,
    val issueId: Int? = null,
    val issueLegacyId: Int? = null,
    val publicationId: Int? = null,
    val publicationName: String? = null,
    val issuePurchaseView: IssuePurchaseView? = null,
    val subscriptionPurchaseView: SubscriptionPurchaseView? = null,
    val bundlePurchaseView: BundlePurchaseView? = null,
    val price: PriceInfo? = null
) : Parcelable

/**
 * What an issue purchase shows. The payment screen uses issueName as its title when no
 * subscription product name is set.
 */
@Parcelize
class IssuePurchaseView(var coverImage: String? = null, var issueName: String? = null) : Parcelable

/**
 * numberOfIssues is the quantity the payment screen shows, and 0 when null. campaignCode is the
 * coupon code the checkout starts with.
 */
@Parcelize
class SubscriptionPurchaseView(
    val subscriptionView: SubscriptionOption,
    var numberOfIssues: Int? = null,
    var latestIssueId: Int = 0,
    var latestIssueCover: String? = null,
    var latestIssueName: String? = null,
    var frequency: String? = null,
    var campaignCode: String? = null
) : Parcelable

/**
 * A bundle purchase, with its coupon if it has one.
 */
@Parcelize
class BundlePurchaseView(var coupon: PriceInfo.Coupon? = null, var freeAycr: Boolean = false) : Parcelable

/** A price, its tax and total, formatted; taxRate is the rate line or null. */
class PurchasePriceView(val price: String, val tax: String, val total: String, val taxRate: String?)
