/*
 * Maps subscription DTOs with the inherited mapper, then enriches each option that has a SKU with
 * Google Play subscription details: trial, periods, introductory offer, currency and prices.
 * Options are mutated in place and returned in input order. Options without a SKU, or whose lookup
 * throws InternalError, keep their base values, and only a log entry is written.
 */
package app.entitlements.mapper

import android.util.Log
import app.billing.BillingRepository
import app.purchase.model.SubscriptionOption
import app.remote.dto.resource.SubscriptionDto
import com.calnovo.common.domain.exception.CalnovoErrorType

class GoogleSubscriptionMapper(
    priceMapper: PriceMapper,
    private val googleIapRepository: BillingRepository
) : SubscriptionMapperImpl(priceMapper) {

    override suspend fun mapToSubscriptionViews(list: List<SubscriptionDto>): List<SubscriptionOption> {
        return list.map { mapToSubscriptionView(it) }.map { subscription ->
            val sku = subscription.price.sku
            val validSku = sku != null

            if (validSku) {
                try {
                    val subscriptionPrice = googleIapRepository.requestGoogleSubscriptionPrice(sku!!)
                    // A trial counts as allowed whenever the billing trial period string is
                    // non-empty.
                    subscription.isAllowTrial = subscriptionPrice.freeTrialPeriod.isNotEmpty()
                    subscription.freeTrialPeriod = subscriptionPrice.freeTrialPeriod
                    subscription.subscriptionPeriod = subscriptionPrice.subscriptionPeriod
                    subscription.subscriptionDuration = subscriptionPrice.subscriptionDuration
                    subscription.introductoryPrice = subscriptionPrice.introductoryPrice
                    subscription.introductoryOfferPeriod = subscriptionPrice.introductoryOfferPeriod
                    subscription.introductoryOfferDuration = subscriptionPrice.introductoryOfferDuration
                    subscription.recurrentPaymentOffer = subscriptionPrice.isRecurrentPaymentOffer
                    subscription.price.currencyCode = subscriptionPrice.currencyCode
                    subscription.price.regularPrice = subscriptionPrice.price
                    // Shows the introductory price when present, while regularPrice keeps the full
                    // price. For example, intro 0.99 and price 4.99 give display 0.99 and regular
                    // 4.99.
                    subscription.price.displayPrice = subscriptionPrice.introductoryPrice ?: subscriptionPrice.price
                } catch (e: CalnovoErrorType.InternalError) {
                    Log.e(MapperLogTags.TAG, "subscription price doesn't contain a valid sku")
                }
            } else {
                Log.e(MapperLogTags.TAG, "subscription price doesn't contain a valid sku")
            }
            subscription
        }
    }
}
