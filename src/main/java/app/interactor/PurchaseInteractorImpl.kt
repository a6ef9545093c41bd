/*
 * Handles purchasing for the magazine storefront: it looks up issues, publications, prices and
 * store SKUs, builds and posts orders for card payments and Google Play purchases, records
 * analytics clicks, and polls entitlement after a purchase. Every order post first reads the
 * current cydenex from the local library database and stamps its id onto the request, so that
 * record must exist before any order or issue lookup runs. Card orders go through makePurchase
 * into postOrder or postPromoOrder. Google Play orders go through sendGooglePaymentToZenith into
 * postGoogleIapOrder. The inherited base class receives the commerce repository, user DAO,
 * configuration, payment methods, locale data and source type.
 */
package app.interactor

import android.util.SparseArray
import app.billing.BillingRepository
import app.database.CountryDao
import app.database.LibraryDao
import app.database.UserDao
import app.error.UnknownErrorException
import app.locale.LocaleData
import app.purchase.billing.BillingFlowCallback
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.purchase.model.PriceInfo
import app.purchase.model.PriceInfo.Coupon
import app.purchase.model.ProductPurchaseView
import app.purchase.model.ProductView
import app.purchase.model.PurchaseProduct
import app.commerce.CommerceApiRepository
import app.magazines.base.common.domain.repository.remote.EntitlementApiRepository
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.remote.dto.request.GoogleIapOrderRequest
import app.remote.dto.request.OrderRequest
import app.remote.dto.request.PostOrderRequest
import app.remote.dto.request.PostPromoOrderRequest
import app.remote.dto.request.Purchase
import app.remote.dto.resource.EntitlementDto
import app.remote.dto.resource.IssueAndPublication
import app.remote.dto.resource.Order
import app.configuration.ConfigurationRepository
import app.user.UserManagerRepository
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase as GooglePurchase
import com.android.billingclient.api.SkuDetails
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import java.util.Date
import kotlinx.coroutines.delay

class PurchaseInteractorImpl(
    commerceApiRepository: CommerceApiRepository,
    authenticationDatabaseRepository: UserDao,
    private val newsstandsApiRepository: NewsstandsApiRepository,
    private val newsstandsDatabaseRepository: LibraryDao,
    private val entitlementApiRepository: EntitlementApiRepository,
    private val userManagerRepository: UserManagerRepository,
    private val configurationRepository: ConfigurationRepository,
    private val projectConfigurationRepository: CountryDao,
    private val countryCurrencyInteractor: CountryCurrencyInteractor,
    private val calnovoAnalyticsRepository: AnalyticsRepository,
    private val regionsRepository: LocaleData,
    private val googleIapRepository: BillingRepository,
    paymentMethodsInteractor: PaymentMethodsInteractor,
    sourceType: Int,
    private val applicationId: Int
) : PaymentInteractorBase(
    commerceApiRepository,
    authenticationDatabaseRepository,
    configurationRepository,
    paymentMethodsInteractor,
    regionsRepository,
    sourceType
), PurchaseInteractor {

    /**
     * The platform id is read from configuration on first use and then cached for the life of this
     * instance; getActivePrice compares entitlements against this cached value.
     */
    private val distributionPlatform by lazy {
        configurationRepository.getPlatformId()
    }

    /**
     * Maps the billing callback kind to the Play Billing SKU type: SINGLE_ISSUE becomes an in-app
     * product, and every other kind is queried as a subscription.
     */
    private fun getSkuType(type: BillingFlowCallback): String {
        return when (type) {
            BillingFlowCallback.SINGLE_ISSUE -> BillingClient.SkuType.INAPP
            else -> BillingClient.SkuType.SUBS
        }
    }

    /**
     * Issues two sequential remote calls, issue first and then publication, with the same cydenex
     * id, platform, country, state and currency. The `!!` throws if no current cydenex is stored.
     */
    private suspend fun executeGetIssueAndPublication(
        issueId: Int,
        publicationId: Int,
        countryCode: String,
        stateCode: String
    ): IssueAndPublication {
        val cydenex = newsstandsDatabaseRepository.getCurrentCydenex()!!
        // The caller's (zipcode) state code, else the user's stored one, goes to both requests.
        val userState = stateCode.ifEmpty { userManagerRepository.getStateCode() }
        // The currency comes from the project's country default and may then be replaced by the
        // country-currency interactor's association.
        val defaultCurrency = getDefaultCurrencyForCountry(countryCode)

        val issue = newsstandsApiRepository.getIssue(
            cydenex.id,
            issueId,
            configurationRepository.getPlatformId(),
            countryCode,
            userState,
            defaultCurrency,
            null
        )

        var publication = newsstandsApiRepository.getPublication(
            cydenex.id,
            publicationId,
            configurationRepository.getPlatformId(),
            countryCode,
            userState,
            defaultCurrency,
            null
        )

        return IssueAndPublication(issue, publication)
    }

    /**
     * Returns the first entitlement whose platform matches this app's configured platform, or null
     * when none match or the list is empty.
     */
    override fun getActivePrice(prices: List<EntitlementDto>): EntitlementDto? =
        prices.firstOrNull { it.distributionPlatform == distributionPlatform }

    override suspend fun getDefaultCurrencyForCountry(countryCode: String): String {
        // The DAO's default is passed as a fallback, so the interactor's associated currency
        // decides the final value.
        val defaultCurrency = projectConfigurationRepository.getDefaultCurrencyForCountry(countryCode)
        return countryCurrencyInteractor.getAssociatedCountryCurrency(countryCode, defaultCurrency)
    }

    /**
     * A null zipcode is turned into an empty string, which makes executeGetIssueAndPublication
     * fall back to the user's stored state code.
     */
    override suspend fun getIssueAndPublication(
        issueId: Int,
        publicationId: Int,
        countryCode: String,
        zipcode: String?
    ): IssueAndPublication = executeGetIssueAndPublication(issueId, publicationId, countryCode, zipcode ?: "")

    override suspend fun getSkuDetails(
        sku: String,
        type: BillingFlowCallback
    ): SkuDetails = googleIapRepository.requestSkuDetails(sku, skuType = getSkuType(type))

    override fun is3DSecureEnabled(): Boolean = configurationRepository.isThreeDsEnabled()

    /**
     * Returns true only when the restriction list for the publication contains the given country
     * code, for example ["US","CA"] with "CA" gives true. An empty list gives false.
     */
    override suspend fun isPublicationForPaymentCountryRestricted(
        publicationId: Int,
        countryCode: String
    ): Boolean = newsstandsApiRepository.getCountryRestrictions(publicationId, countryCode)
            .let {
                // This `return` exits the whole function from inside the lambda. The `false` below
                // is reached only when the list is empty.
                if (it.isNotEmpty()) return it.map { country -> country.country.code }.contains(countryCode)
                false
            }

    override suspend fun makePurchase(
        productId: Int,
        priceId: Int,
        coupon: Coupon?,
        paymentMethodNonce: String?,
        deviceData: String?
    ): Order {
        // Country and currency come from the user's current country, not from the price, so the
        // order is always posted in that country's default or associated currency.
        val userCountry = countryCurrencyInteractor.getCountryCode()
        val currency = getDefaultCurrencyForCountry(userCountry)
        val orderRequest = OrderRequest().apply {
            distributionPlatform = 1
            paymentHandler = "braintree"
            sourceApplicationId = applicationId
            type = 2
            sourceType = 1
            userId = userManagerRepository.getUserId()
            countryCode = userCountry
            stateCode = userManagerRepository.getStateCode()
            transactedDate = Date()
            currencyCode = currency
            // The nonce and device data are assigned only when provided, so null arguments leave
            // the request's own defaults untouched.
            paymentMethodNonce?.let { this.paymentMethodNonce = it }
            deviceData?.let { this.deviceData = it }
        }
        // The coupon decides the request shape. Without a coupon, a plain item is posted via
        // postOrder. With a coupon, a promo item carrying the coupon id is posted via
        // postPromoOrder. In both cases the single item holds the given product and price ids.
        return if (coupon == null) {
            val postOrder = PostOrderRequest(orderRequest)
            with(OrderRequest.Item()) {
                this.priceId = priceId
                this.productId = productId
                this.partnerAccountId = 1
                postOrder.items = arrayListOf(this)
            }
            postOrder(postOrder)
        } else {
            val postOrder = PostPromoOrderRequest(orderRequest)
            with(OrderRequest.PromoItem()) {
                this.priceId = priceId
                this.productId = productId
                this.couponId = coupon.id
                this.partnerAccountId = 1
                postOrder.items = arrayListOf(this)
            }
            postPromoOrder(postOrder)
        }
    }

    /**
     * Each Play purchase keeps only its first SKU, or null if it has none. Its purchase time,
     * epoch milliseconds in the billing library, is sent as a decimal string.
     */
    override fun mapToGooglePurchase(purchases: List<GooglePurchase>): List<Purchase> {
        return purchases.map {
            Purchase(it.skus.firstOrNull(), it.purchaseToken, it.purchaseTime.toString(), it.packageName, it.orderId)
        }
    }

    /**
     * The cydenex id and project id are filled in from the current cydenex just before posting
     * and overwrite any values the caller set.
     */
    override suspend fun postGoogleIapOrder(googleIapOrderRequest: GoogleIapOrderRequest): Order {
        val cydenex = newsstandsDatabaseRepository.getCurrentCydenex()!!
        googleIapOrderRequest.cydenexId = cydenex.id
        googleIapOrderRequest.sourceProjectId = cydenex.projectId
        return commerceApiRepository.postGoogleIapOrder(googleIapOrderRequest)
    }

    /**
     * Like the other post methods, this overwrites the request's cydenex id with the current
     * stored one. The `!!` fails the call if none is stored.
     */
    override suspend fun postOrder(postOrderRequest: PostOrderRequest): Order {
        val cydenex = newsstandsDatabaseRepository.getCurrentCydenex()!!
        postOrderRequest.cydenexId = cydenex.id
        return commerceApiRepository.postOrder(postOrderRequest)
    }

    override suspend fun postPromoOrder(postPromoOrderRequest: PostPromoOrderRequest): Order {
        val cydenex = newsstandsDatabaseRepository.getCurrentCydenex()!!
        postPromoOrderRequest.cydenexId = cydenex.id
        return commerceApiRepository.postPromoOrder(postPromoOrderRequest)
    }

    override fun saveLastIssueProfileToPurchaseData(
        issueId: Int,
        publicationId: Int
    ) {
        // Delegates to the user manager so the issue and publication being bought can be read back
        // later.
        userManagerRepository.saveLastIssueProfile(issueId, publicationId)
    }

    /**
     * Builds a Google Play order from a completed store purchase. The selected product and price
     * come from the issue detail for a single issue. For any other kind, they come from the
     * subscription whose price SKU equals the purchase's product id.
     */
    override suspend fun sendGooglePaymentToZenith(
        purchaseDate: Date,
        purchase: Purchase,
        type: BillingFlowCallback,
        issueDetail: IssueDetailView
    ): Order {
        val selectedProduct: ProductView?
        val selectedPrice: PriceInfo?
        when (type) {
            BillingFlowCallback.SINGLE_ISSUE -> {
                selectedProduct = issueDetail.productView
                selectedPrice = issueDetail.price
                selectedPrice?.let {
                    it.displayPrice = issueDetail.price?.displayPrice ?: 0.0
                }
            }
            else -> {
                // If no subscription SKU matches, the product and price stay null. The order item
                // then keeps its default price and product ids, and no currency code is set.
                val subscription = issueDetail.subscriptionViews.firstOrNull { it.price.sku == purchase.productId }

                selectedProduct = subscription?.product
                selectedPrice = subscription?.price
            }
        }
        // The platform and payment handler values here differ from makePurchase's card order. The
        // transaction date is the store's purchase date rather than the current time.
        val orderRequest = OrderRequest().apply {
            userId = userManagerRepository.getUserId()
            countryCode = countryCurrencyInteractor.getCountryCode()
            stateCode = userManagerRepository.getStateCode()
            sourceApplicationId = applicationId
            this.type = 2
            sourceType = 1
            transactedDate = purchaseDate
            distributionPlatform = 3
            paymentHandler = "google_play"
            selectedPrice?.currencyCode?.let {
                currencyCode = it
            }
        }

        // The display price is passed as the order amount and is null when no price was selected.
        val googleIapOrderRequest = GoogleIapOrderRequest(orderRequest, selectedPrice?.displayPrice)
        val items = OrderRequest.Item().apply {
            selectedPrice?.let {
                priceId = it.id.toInt()
            }
            selectedProduct?.let {
                productId = selectedProduct.id.toInt()
            }
            partnerAccountId = 1
        }
        googleIapOrderRequest.items = listOf(items)
        googleIapOrderRequest.googlePurchase = purchase
        // Goes through postGoogleIapOrder so the cydenex and project ids are filled in before
        // sending.
        return postGoogleIapOrder(googleIapOrderRequest)
    }

    /**
     * Nothing is tracked when the purchase view is null. Otherwise two clicks are sent with the
     * same parameter array: first a type-specific confirm click, then a general confirm click
     * after more parameters have been added.
     */
    override fun trackClickConfirmPurchase(freeTrial: Boolean?, productPurchaseView: ProductPurchaseView?, campaignCode: String?) {
        productPurchaseView?.let { productPurchase ->
            val data = SparseArray<String>()
            with(productPurchase) {
                publicationId?.let {
                    data.put(R.string.an_param_publication_id, it.toString())
                }
                issueId?.let {
                    data.put(R.string.an_param_issue_id, it.toString())
                }
                when (type) {
                    is PurchaseProduct.IssueType -> {
                        calnovoAnalyticsRepository.trackClick(
                            R.string.an_click_confirm_purchase_issue,
                            data
                        )
                    }
                    is PurchaseProduct.SubscriptionType -> {
                        // This uses the SDK's resource id for the publication name rather than the
                        // app's.
                        data.put(
                            com.calnovo.sdk.R.string.an_param_publication_name,
                            publicationName
                        )
                        // The coupon's campaign code is stored first. A non-blank campaignCode
                        // argument is put under the same key afterwards and replaces it, because
                        // SparseArray.put overwrites existing keys.
                        price?.let {
                            it.coupon?.campaignCode?.let { code ->
                                data.put(R.string.an_param_banner_campaign_id, code)
                            }
                        }
                        campaignCode?.let {
                            if (it.isNotBlank()) {
                                data.put(R.string.an_param_banner_campaign_id, it)
                            }
                        }
                        calnovoAnalyticsRepository.trackClick(
                            R.string.an_click_confirm_purchase_subs,
                            data
                        )
                    }
                    is PurchaseProduct.BundleType -> {
                        // The free-trial flag is added here only when known. The general click
                        // below always carries it, defaulting to "false".
                        freeTrial?.let {
                            data.put(
                                R.string.an_param_free_trial,
                                freeTrial.toString()
                            )
                        }
                        calnovoAnalyticsRepository.trackClick(
                            R.string.an_click_confirm_purchase_access_bundle,
                            data
                        )
                    }
                }
                // Bundle and subscription details are added only after the type-specific click has
                // been sent, so they accompany the general confirm click.
                if (type is PurchaseProduct.BundleType) {
                    data.put(R.string.an_param_bundle_id, price?.coupon?.id?.toString())
                    data.put(R.string.an_param_bundle_name, price?.coupon?.name)
                }
                if (type is PurchaseProduct.SubscriptionType) {
                    val subscriptionView = subscriptionPurchaseView?.subscriptionView
                    data.put(R.string.an_param_subscription_name, subscriptionView?.product?.name)
                    data.put(R.string.an_param_renewal_frequency, subscriptionPurchaseView?.frequency)
                    // When credits or the product is null, toString yields the string "null"
                    // rather than omitting the parameter.
                    data.put(R.string.an_param_campaign_num_issues, subscriptionView?.product?.credits.toString())
                }
                data.put(R.string.an_param_free_trial, (freeTrial ?: false).toString())
                calnovoAnalyticsRepository.trackClick(
                    R.string.an_click_confirm_purchase,
                    data
                )
            }
        }
    }

    override fun trackCouponApplied(
        campaignCode: String?,
        numIssues: Int?,
        view: ProductPurchaseView?
    ) {
        // Only subscription purchase views are tracked. A null view, or one without a subscription
        // view, sends nothing.
        if (view == null || view.subscriptionPurchaseView == null) return

        val data = SparseArray<String>().apply {
            put(R.string.an_param_issue_id, view.issueId.toString())
            put(R.string.an_param_publication_id, view.publicationId.toString())
            campaignCode?.let {
                put(R.string.an_param_banner_campaign_id, it)
            }
            numIssues?.let {
                put(R.string.an_param_campaign_num_issues, it.toString())
            }
        }

        calnovoAnalyticsRepository.trackClick(
            R.string.an_action_click_apply_coupon,
            data
        )
    }

    /**
     * Up to four checks are made (retries 0 through 3), with a 10-second delay after each of the
     * first three failures. That is about 30 seconds of waiting before UnknownErrorException is
     * thrown. A null verification result or a null flag counts as not allowed.
     */
    override suspend fun verifyEntitlement(issueId: Int): Boolean {
        val limitDownloadVerification = 3
        val timeBetweenRetries = 10000L
        val userId = userManagerRepository.getUserId()
        var retries = 0
        // Polls the entitlement service until access is granted, pausing between attempts
        while (retries <= limitDownloadVerification) {
            val allowed = entitlementApiRepository.verification(userId, issueId)?.isAllow
            if (allowed == true) {
                return true
            } else if (retries != limitDownloadVerification) {
                delay(timeBetweenRetries)
            }
            retries++
        }
        throw UnknownErrorException()
    }
}
