/*
 * Wraps Google Play's callback-based BillingClient in suspend functions. Each query first calls
 * connect, which returns at once when the client is ready and otherwise suspends until setup
 * finishes; a failed setup resumes with InternalError. SKU lookups query a single sku, and the
 * prices are converted from micros to currency units by dividing by one million.
 */
package app.billing

import android.content.Context
import app.remote.dto.request.Purchase
import app.subscription.model.SubscriptionPrice
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.calnovo.common.domain.exception.CalnovoErrorType
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * BillingRepository on Google Play's billing client: SKU details, prices and owned purchases.
 * Answers InternalError when Play billing can't be reached.
 */
class PlayBillingRepository(context: Context) : BillingRepository {

    /**
     * Built on the application context. The purchase-update listener does nothing, so this class
     * only queries and does not handle purchase updates.
     */
    private val client = BillingClient.newBuilder(context.applicationContext)
        .setListener { _, _ -> }
        .enablePendingPurchases()
        .build()

    /**
     * If the service disconnects later, nothing reacts here; the next call finds the client not
     * ready and connects again.
     */
    private suspend fun connect() {
        if (client.isReady) return
        suspendCoroutine<Unit> { continuation ->
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    // The coroutine resumes exactly once: normally on OK, or with InternalError
                    // carrying the response code.
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) continuation.resume(Unit)
                    else continuation.resumeWithException(CalnovoErrorType.InternalError("Play billing unavailable: ${result.responseCode}"))
                }

                // Disconnection is left to the readiness check in connect on the next call.
                override fun onBillingServiceDisconnected() {}
            })
        }
    }

    /**
     * The query's result code is ignored. Each purchase maps to its first sku or null, and its
     * purchase time, in epoch milliseconds, is turned into a decimal string.
     */
    override suspend fun requestPurchasesList(productType: String): List<Purchase> {
        connect()
        return suspendCoroutine { continuation ->
            client.queryPurchasesAsync(productType) { _, purchases ->
                continuation.resume(purchases.map {
                    Purchase(it.skus.firstOrNull(), it.purchaseToken, it.purchaseTime.toString(), it.packageName, it.orderId)
                })
            }
        }
    }

    /**
     * Micros become units, so 4_990_000 becomes 4.99. An introductory price of zero or less
     * becomes null.
     */
    override suspend fun requestGoogleSubscriptionPrice(productId: String): SubscriptionPrice {
        val details = requestSkuDetails(productId, BillingClient.SkuType.SUBS)
        return SubscriptionPrice(
            details.priceAmountMicros / MICROS, details.priceCurrencyCode, details.subscriptionPeriod, null,
            details.freeTrialPeriod, details.introductoryPriceAmountMicros.takeIf { it > 0 }?.let { it / MICROS },
            details.introductoryPricePeriod, details.introductoryPriceCycles, false
        )
    }

    /**
     * Keeps Play's formatted price string alongside the numeric amount and the currency code.
     */
    override suspend fun requestSinglePurchaseGooglePlayPrice(productId: String): GooglePrice {
        val details = requestSkuDetails(productId, BillingClient.SkuType.INAPP)
        return GooglePrice(details.price, details.priceAmountMicros / MICROS, details.priceCurrencyCode)
    }

    /**
     * Fails with InternalError when the response is not OK or no details come back for the sku.
     */
    override suspend fun requestSkuDetails(sku: String, skuType: String): SkuDetails {
        connect()
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(skuType).build()
        return suspendCoroutine { continuation ->
            client.querySkuDetailsAsync(params) { result, details ->
                val found = details?.firstOrNull()
                if (result.responseCode == BillingClient.BillingResponseCode.OK && found != null) continuation.resume(found)
                else continuation.resumeWithException(CalnovoErrorType.InternalError("No Play SKU $sku: ${result.responseCode}"))
            }
        }
    }

    companion object {
        /**
         * A Double, so the division keeps fractions: 4_990_000 / 1_000_000.0 gives 4.99, not 4.
         */
        private const val MICROS = 1_000_000.0
    }
}
