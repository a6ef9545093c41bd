/*
 * Adds Braintree display fields to the PriceInfo built by the base mapper: a VAT flag, a free flag
 * and a formatted price text. Subscription prices go through the same path.
 */
package app.entitlements.mapper

import app.purchase.model.PriceInfo
import app.modules.base.core.presentation.common.util.PriceFormatter
import app.remote.dto.resource.EntitlementDto

class BraintreePriceMapper : AbstractPriceMapper() {
    override suspend fun mapToPriceView(entitlement: EntitlementDto): PriceInfo {
        val priceInfo = super.mapToPriceView(entitlement)

        priceInfo.hasVat = hasVat(priceInfo)
        priceInfo.isFree = priceInfo.displayPrice == 0.0
        // priceText stays null when no currency code is set. With a currency it formats
        // getDisplayPrice, for example tax-inclusive 12.0 and 10.0 after coupon gives text for
        // 10.0.
        priceInfo.priceText = priceInfo.currencyCode?.let {
            PriceFormatter.formatPrice(it, getDisplayPrice(priceInfo))
        }

        return priceInfo
    }

    override suspend fun mapToSubscriptionPriceView(entitlement: EntitlementDto): PriceInfo {
        return mapToPriceView(entitlement)
    }

    /**
     * A tax-inclusive price of 0.0 counts as absent, so the plain displayPrice is used. Otherwise
     * the tax-inclusive amount after coupon is used.
     */
    private fun getDisplayPrice(priceInfo: PriceInfo?): Double {
        return if (priceInfo == null) {
            -1.0
        } else if (priceInfo.taxInclusiveDisplayPrice == 0.0) {
            priceInfo.displayPrice
        } else {
            priceInfo.taxInclusiveDisplayPriceAfterCoupon
        }
    }

    /**
     * Detects VAT when either the pre-coupon pair or the after-coupon pair is non-zero and
     * differs, for example display 10.0 against tax-inclusive 12.0.
     */
    private fun hasVat(priceInfo: PriceInfo?) = priceInfo != null &&
        ((priceInfo.taxInclusiveDisplayPrice != 0.0 && priceInfo.displayPrice != 0.0 &&
            priceInfo.taxInclusiveDisplayPrice != priceInfo.displayPrice) ||
            (priceInfo.taxInclusiveDisplayPriceAfterCoupon != 0.0 && priceInfo.displayPriceAfterCoupon != 0.0 &&
                priceInfo.taxInclusiveDisplayPriceAfterCoupon != priceInfo.displayPriceAfterCoupon))
}
