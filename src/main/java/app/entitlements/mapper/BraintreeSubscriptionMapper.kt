/*
 * Maps each subscription DTO with the inherited mapToSubscriptionView, then rewrites the option in
 * place with Braintree pricing. It sets the chosen regular and discount amounts, a VAT flag and
 * formatted texts. discountPrice is always set, but discountPriceText only when the price carries
 * a coupon.
 */
package app.entitlements.mapper

import app.purchase.model.PriceInfo
import app.purchase.model.SubscriptionOption
import app.modules.base.core.presentation.common.util.PriceFormatter
import app.remote.dto.resource.SubscriptionDto
import com.calnovo.common.domain.exception.CalnovoErrorType

class BraintreeSubscriptionMapper(
    private val priceMapper: PriceMapper
) : SubscriptionMapperImpl(priceMapper) {

    override suspend fun mapToSubscriptionViews(list: List<SubscriptionDto>): List<SubscriptionOption> {
        return list.map {
            applySubscriptionDiscounts(mapToSubscriptionView(it))
        }
    }

    /**
     * Same VAT rule as BraintreePriceMapper.hasVat: a non-zero pair of plain and tax-inclusive
     * amounts that differ, before or after coupon.
     */
    private fun hasVat(priceInfo: PriceInfo?) = priceInfo != null &&
            ((priceInfo.taxInclusiveDisplayPrice != 0.0 && priceInfo.displayPrice != 0.0 &&
                    priceInfo.taxInclusiveDisplayPrice != priceInfo.displayPrice) ||
                    (priceInfo.taxInclusiveDisplayPriceAfterCoupon != 0.0 && priceInfo.displayPriceAfterCoupon != 0.0 &&
                            priceInfo.taxInclusiveDisplayPriceAfterCoupon != priceInfo.displayPriceAfterCoupon))

    private fun applySubscriptionDiscounts(subscriptionOption: SubscriptionOption): SubscriptionOption {
        // Prefers the tax-inclusive amount and treats 0.0 as absent. For example, tax-inclusive
        // 0.0 with displayPrice 9.99 gives 9.99.
        val regularPriceStripVat: Double = if (subscriptionOption.price.taxInclusiveDisplayPrice == 0.0) {
            subscriptionOption.price.displayPrice
        } else {
            subscriptionOption.price.taxInclusiveDisplayPrice
        }

        val discountPriceStripVat: Double = if (subscriptionOption.price.taxInclusiveDisplayPriceAfterCoupon == 0.0) {
            subscriptionOption.price.displayPriceAfterCoupon
        } else {
            subscriptionOption.price.taxInclusiveDisplayPriceAfterCoupon
        }

        subscriptionOption.discountPrice = discountPriceStripVat

        // A null currency throws InternalError. Because the list map has no catch, one such
        // subscription fails the whole mapping.
        val regularPriceFormatted = subscriptionOption.price.currencyCode?.let {
            PriceFormatter.formatPrice(it, regularPriceStripVat)
        } ?: throw CalnovoErrorType.InternalError("Display currency for subscription ${subscriptionOption.id} is null")

        subscriptionOption.hasVat = hasVat(subscriptionOption.price)
        subscriptionOption.priceText = regularPriceFormatted

        // Without a coupon, discountPriceText keeps whatever the base mapping set, even though
        // discountPrice was overwritten above.
        if (subscriptionOption.price.coupon != null) {
            subscriptionOption.discountPriceText =
                subscriptionOption.price.currencyCode?.let {
                    PriceFormatter.formatPrice(it, discountPriceStripVat)
                }
        }

        return subscriptionOption
    }
}
