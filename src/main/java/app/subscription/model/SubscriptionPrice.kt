package app.subscription.model

/**
 * A subscription's price and terms as Google Play states them.
 */
class SubscriptionPrice(
    val price: Double,
    val currencyCode: String,
    val subscriptionPeriod: String?,
    val subscriptionDuration: Int?,
    val freeTrialPeriod: String,
    val introductoryPrice: Double?,
    val introductoryOfferPeriod: String?,
    val introductoryOfferDuration: Int?,
    val isRecurrentPaymentOffer: Boolean
)
