/*
 * Turns issue details, subscription options, bundle prices and completed orders into the view
 * models used by the purchase flow, and formats the price breakdown for the payment summary. The
 * three mapFrom…PurchaseInfo methods each build a ProductPurchaseView tagged with its
 * PurchaseProduct type. mapToOrderResultView later reads such a view back into an OrderDetail,
 * picking issue or subscription fields by its isIssue flag. mapFromPurchasePriceInfo relies on
 * getTaxRate, which takes its format strings from the ResourcesRepository.
 */
package app.purchase.mapper

import com.audiencemedia.app286.R

import app.remote.dto.resource.Order
import app.modules.base.core.presentation.common.util.PriceFormatter
import app.purchase.model.BundlePurchaseView
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.purchase.model.IssuePurchaseView
import app.purchase.model.OrderDetail
import app.purchase.model.PriceInfo
import app.purchase.model.PurchasePriceView
import app.purchase.model.ProductPurchaseView
import app.purchase.model.PurchaseProduct
import app.purchase.model.SubscriptionPurchaseView
import app.purchase.model.SubscriptionOption
import app.resources.ResourcesRepository
import javax.inject.Inject

class PurchaseInfoMapper @Inject constructor(
    private val resourcesRepository: ResourcesRepository
) {

    /**
     * Returns null when the price has no tax rate. Otherwise the fraction is scaled to a
     * percentage: 0.25 gives 25.0, whose zero remainder selects the plain string, while 0.075
     * gives 7.5 and selects the decimals string.
     */
    private fun getTaxRate(price: PriceInfo): String? =
            price.taxRate?.let {
                val taxRatePercentage = it.toDouble() * 100
                val resourceId = if (taxRatePercentage % 1 == 0.0) {
                    R.string.purchase_payment_summary_vat_with_tax
                } else {
                    R.string.purchase_payment_summary_vat_with_tax_decimals
                }
                // The percentage is passed as a Double, so both resource strings need a
                // floating-point format specifier; a Double given to an integer specifier makes
                // String.format throw.
                String.format(resourcesRepository.getString(resourceId), taxRatePercentage)
            }

    /**
     * Returns null when the issue has no product view, so nothing can be bought for it. The cover
     * and name are copied from the issue itself.
     */
    fun mapFromIssuePurchaseInfo(issueDetailView: IssueDetailView): ProductPurchaseView? =
        issueDetailView.productView?.let { productView ->
            ProductPurchaseView(
                productId = productView.id,
                type = PurchaseProduct.IssueType,
                issueId = issueDetailView.issueId,
                issueLegacyId = issueDetailView.issueLegacyId,
                publicationId = issueDetailView.publicationId,
                publicationName = issueDetailView.publicationName,
                issuePurchaseView = IssuePurchaseView().apply {
                    coverImage = issueDetailView.coverImage
                    issueName = issueDetailView.issueName
                },
                price = issueDetailView.price
            )
        }

    /**
     * Yields null unless both the option and its product are present. The issue detail supplies
     * only publication and latest-issue data here, not a price.
     */
    fun mapFromSubscriptionPurchaseInfo(
        issueDetailView: IssueDetailView,
        subscriptionOption: SubscriptionOption?,
        campaignCode: String? = null
    ): ProductPurchaseView? =
        subscriptionOption?.let { subscriptionOption ->
            subscriptionOption.product?.let { product ->
                ProductPurchaseView(
                    productId = product.id,
                    type = PurchaseProduct.SubscriptionType,
                    issueId = issueDetailView.issueId,
                    issueLegacyId = issueDetailView.issueLegacyId,
                    publicationId = issueDetailView.publicationId,
                    publicationName = issueDetailView.publicationName,
                    subscriptionPurchaseView = SubscriptionPurchaseView(
                        subscriptionView = subscriptionOption
                    ).apply {
                        // coupons of type 3 carry the number of issues in amountOne
                        numberOfIssues = with(subscriptionOption.price.coupon) {
                            // For example, a type 3 coupon with amountOne 6.0 gives 6 issues, with
                            // any fraction dropped by toInt. Any other coupon, or none, falls back
                            // to the product's credits.
                            if (this != null && type == 3)
                                amountOne.toInt() else product.credits
                        }
                        latestIssueId = issueDetailView.latestIssueId
                        latestIssueCover = issueDetailView.latestIssueCover
                        latestIssueName = issueDetailView.latestIssueName
                        frequency = issueDetailView.frequency
                        // The this qualifier targets the property, because the bare name inside
                        // apply resolves to the parameter.
                        this.campaignCode = campaignCode
                    },
                    price = subscriptionOption.price
                )
            }
        }

    /**
     * Bundle purchases carry no issue or publication fields, so those stay at the constructor's
     * defaults.
     */
    fun mapFromBundlePurchaseInfo(price: PriceInfo, coupon: PriceInfo.Coupon?, freeAycr: Boolean): ProductPurchaseView =
        ProductPurchaseView(
            type = PurchaseProduct.BundleType,
            productId = price.productId,
            bundlePurchaseView = BundlePurchaseView().apply {
                this.coupon = coupon
                this.freeAycr = freeAycr
            },
            price = price.apply {
                this.coupon = coupon
            }
        )

    /**
     * Missing purchase data falls back to 0 or an empty string instead of failing. For a
     * subscription, the issue id, name and cover come from the latest issue.
     */
    fun mapToOrderResultView(order: Order, quantity: Int, purchase: ProductPurchaseView?, isIssue: Boolean): OrderDetail =
        OrderDetail(
            isSinglePurchase = isIssue,
            publicationId = purchase?.publicationId ?: 0,
            issueId = if (isIssue) {
                purchase?.issueId ?: 0
            } else {
                purchase?.subscriptionPurchaseView?.latestIssueId ?: 0
            },
            issueLegacyId = purchase?.issueLegacyId ?: 0,
            publicationName = purchase?.publicationName ?: "",
            issueName = if (isIssue) {
                purchase?.issuePurchaseView?.issueName ?: ""
            } else {
                purchase?.subscriptionPurchaseView?.latestIssueName ?: ""
            },
            coverImage = if (isIssue) {
                purchase?.issuePurchaseView?.coverImage ?: ""
            } else {
                purchase?.subscriptionPurchaseView?.latestIssueCover ?: ""
            },
            numberOfIssues = quantity,
            orderAmount = order.total,
            currencyCode = order.currency.code)

    fun mapFromPurchasePriceInfo(price: PriceInfo): PurchasePriceView {
        val taxRate = getTaxRate(price = price)
        // The after-coupon prices are used, so the summary shows any discount. Tax is their
        // difference: 10.00 excluding and 12.00 including gives 2.00.
        val (priceExcludingTax, priceIncludingTax) = price.displayPriceAfterCoupon to price.taxInclusiveDisplayPriceAfterCoupon
        val tax = priceIncludingTax - priceExcludingTax
        // A missing currency code becomes an empty string before all three amounts are formatted.
        val currencyCode = price.currencyCode.orEmpty()

        return PurchasePriceView(
                price = PriceFormatter.formatPrice(currencyCode, priceExcludingTax),
                tax = PriceFormatter.formatPrice(currencyCode, tax),
                total = PriceFormatter.formatPrice(currencyCode, priceIncludingTax),
                taxRate = taxRate
        )
    }
}
