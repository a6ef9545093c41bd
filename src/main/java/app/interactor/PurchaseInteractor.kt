/*
 * Declares the purchase operations: price, currency and issue lookups for a country, and Play SKU
 * details. It also covers orders by card nonce, coupon, promo or Play purchase, conversion of Play
 * billing purchases, purchase analytics, and verifyEntitlement, which confirms the backend grants
 * the bought issue. The last three methods repeat PaymentInteractorBase's signatures.
 */
package app.interactor

import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.payment.model.CreditCardProfile
import app.purchase.billing.BillingFlowCallback
import app.purchase.model.PriceInfo.Coupon
import app.purchase.model.ProductPurchaseView
import app.remote.dto.request.GoogleIapOrderRequest
import app.remote.dto.request.PostOrderRequest
import app.remote.dto.request.PostPromoOrderRequest
import app.remote.dto.request.Purchase
import app.remote.dto.resource.EntitlementDto
import app.remote.dto.resource.IssueAndPublication
import app.remote.dto.resource.Order
import com.android.billingclient.api.SkuDetails
import com.calnovo.baseapplication.common.data.database.model.UserTable
import java.util.Date
import com.android.billingclient.api.Purchase as GooglePurchase

/**
 * Buying: prices, orders (card, coupon, Play) and waiting for the backend's entitlement.
 */
interface PurchaseInteractor {
    fun getActivePrice(prices: List<EntitlementDto>): EntitlementDto?
    suspend fun getDefaultCurrencyForCountry(countryCode: String): String
    suspend fun getIssueAndPublication(issueId: Int, publicationId: Int, countryCode: String, zipcode: String?): IssueAndPublication
    suspend fun getSkuDetails(sku: String, type: BillingFlowCallback): SkuDetails
    fun is3DSecureEnabled(): Boolean
    suspend fun isPublicationForPaymentCountryRestricted(publicationId: Int, countryCode: String): Boolean
    suspend fun makePurchase(productId: Int, priceId: Int, coupon: Coupon?, paymentMethodNonce: String?, deviceData: String?): Order
    /**
     * Turns Play billing purchases (the GooglePurchase alias) into the request Purchase type that
     * sendGooglePaymentToZenith takes.
     */
    fun mapToGooglePurchase(purchases: List<GooglePurchase>): List<Purchase>
    /**
     * Each posting method sends its own request type, Play in-app, regular or promo, and returns
     * the backend's Order.
     */
    suspend fun postGoogleIapOrder(googleIapOrderRequest: GoogleIapOrderRequest): Order
    suspend fun postOrder(postOrderRequest: PostOrderRequest): Order
    suspend fun postPromoOrder(postPromoOrderRequest: PostPromoOrderRequest): Order
    fun saveLastIssueProfileToPurchaseData(issueId: Int, publicationId: Int)
    /**
     * Takes one purchase of the request type produced by mapToGooglePurchase, together with its
     * date, the billing callback and the issue being bought.
     */
    suspend fun sendGooglePaymentToZenith(purchaseDate: Date, purchase: Purchase, type: BillingFlowCallback, issueDetail: IssueDetailView): Order
    fun trackClickConfirmPurchase(freeTrial: Boolean?, productPurchaseView: ProductPurchaseView?, campaignCode: String?)
    fun trackCouponApplied(campaignCode: String?, numIssues: Int?, view: ProductPurchaseView?)
    /** true once the backend allows the issue; throws when it still doesn't after the retries. */
    suspend fun verifyEntitlement(issueId: Int): Boolean
    // the checkout's payment client token, the user's payment method and the signed-in user (PaymentInteractorBase)
    suspend fun getBrainTreeToken(userId: Long, firstName: String, lastName: String): String
    /**
     * These signatures match PaymentInteractorBase exactly, so an implementation extending that
     * class satisfies them without overriding.
     */
    suspend fun getUserPaymentProfile(userId: Long): CreditCardProfile
    suspend fun getCurrentUser(): UserTable
}
