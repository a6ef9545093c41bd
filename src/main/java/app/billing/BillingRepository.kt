package app.billing

import app.remote.dto.request.Purchase
import app.subscription.model.SubscriptionPrice
import com.android.billingclient.api.SkuDetails
import com.calnovo.common.domain.exception.CalnovoErrorType

/**
 * Billing queries against Google Play, all suspending. Product and SKU types are passed as plain
 * strings with no checking here. Only the subscription price lookup declares InternalError; the
 * single purchase price returns a GooglePrice holding both display text and numeric value.
 */
interface BillingRepository {
    /**
     * Request Purchases list for the current user.
     *
     * @param productType whether it is subscription or single purchase
     *
     * @return [List] with the [Purchase]
     */
    suspend fun requestPurchasesList(productType: String): List<Purchase>

    /**
     *
     * Get On Google Play only.
     * Gets the price of a subscription.
     *
     * @param productId to check the price
     */
    @Throws(CalnovoErrorType.InternalError::class)
    suspend fun requestGoogleSubscriptionPrice(productId: String): SubscriptionPrice

    /**
     *
     * Get the single purchase price
     *
     * @param productId to check the price
     */
    suspend fun requestSinglePurchaseGooglePlayPrice(productId: String): GooglePrice

    /**
     *
     * Get the sku details
     *
     * @param sku to check the price
     * @param skuType type single purchase/ subscription
     */
    suspend fun requestSkuDetails(sku: String, skuType: String): SkuDetails
}
