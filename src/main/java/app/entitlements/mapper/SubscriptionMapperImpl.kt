/*
 * Converts remote subscription DTOs into SubscriptionOption models for purchase views. For each
 * subscription, the first entry of its price list is turned into PriceInfo by the injected
 * PriceMapper. Its product is copied field by field into a ProductView, and the option's default
 * flag is read from the mapped price.
 */
package app.entitlements.mapper

import app.purchase.model.PriceInfo
import app.purchase.model.ProductType
import app.purchase.model.ProductView
import app.purchase.model.SubscriptionOption
import app.remote.dto.resource.EntitlementDto
import app.remote.dto.resource.Product
import app.remote.dto.resource.SubscriptionDto

open class SubscriptionMapperImpl(
    private val priceMapper: PriceMapper,
) : SubscriptionMapper {

    /**
     * Maps one to one and in order, so output positions match input positions; an empty list gives
     * an empty list.
     */
    override suspend fun mapToSubscriptionViews(subscriptions: List<SubscriptionDto>): List<SubscriptionOption> =
        subscriptions.map { subscription ->
            mapToSubscriptionView(subscription)
        }

    /**
     * The first entry is taken as the default price; an empty list gives null, which the caller
     * replaces with a fresh PriceInfo.
     */
    private fun getDefaultPrice(prices: List<EntitlementDto>): EntitlementDto? = prices.firstOrNull()

    @Suppress("ComplexMethod")
    private fun mapToProductView(product: Product) = ProductView().apply {
        id = product.id.toInt()
        description = product.description
        code = product.code
        type = ProductType.set(product.type)
        name = product.name
        publicationId = product.publicationId
        issueId = product.issueId
        status = product.status
        availabilityDate = product.availabilityDate
        credits = product.credits
    }


    suspend fun mapToSubscriptionView(subscriptionDto: SubscriptionDto): SubscriptionOption {
        val prices = subscriptionDto.prices
        // isDefault is true only when the chosen price's defaultProduct equals 1; a subscription
        // with no prices gets whatever a new PriceInfo holds.
        val priceInfo = getDefaultPrice(prices)?.let {
            priceMapper.mapToSubscriptionPriceView(it)
        } ?: PriceInfo()
        return SubscriptionOption(
            id = subscriptionDto.productId.toInt(),
            isDefault = priceInfo.defaultProduct == 1,
            isAllowTrial = subscriptionDto.isAllowFreeTrial,
            product = mapToProductView(subscriptionDto.product),
            price = priceInfo
        )
    }
}
