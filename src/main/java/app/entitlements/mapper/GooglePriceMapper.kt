/*
 * Takes the base single-purchase PriceInfo and overwrites its text, amount and currency with the
 * price Google Play billing returns for its SKU.
 */
package app.entitlements.mapper

import app.billing.BillingRepository
import app.purchase.model.PriceInfo
import app.remote.dto.resource.EntitlementDto

class GooglePriceMapper(
    private val googleIapRepository: BillingRepository
) : AbstractPriceMapper() {
    override suspend fun mapToPriceView(entitlement: EntitlementDto): PriceInfo {
        val priceInfo = super.mapToPriceView(entitlement)
        // Without a SKU the base result is returned unchanged and billing is not queried.
        val sku = priceInfo.sku ?: return priceInfo
        val price = googleIapRepository.requestSinglePurchaseGooglePlayPrice(sku)

        priceInfo.priceText = price.priceText
        priceInfo.displayPrice = price.price
        priceInfo.currencyCode = price.currencyCode

        return priceInfo
    }

    override suspend fun mapToSubscriptionPriceView(entitlement: EntitlementDto): PriceInfo {
        // Subscription prices skip the billing lookup and return the base result as is.
        return super.mapToPriceView(entitlement)
    }
}
