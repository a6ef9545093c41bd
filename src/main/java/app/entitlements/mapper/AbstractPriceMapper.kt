package app.entitlements.mapper

import app.remote.dto.resource.Coupon
import app.remote.dto.resource.CurrencyDto
import app.remote.dto.resource.EntitlementDto
import app.presentation.model.PriceInfo

/**
 * Field-by-field price mapping shared by implementations; the subscription price variant is left
 * to subclasses.
 */
abstract class AbstractPriceMapper: PriceMapper {

    override suspend fun mapToPriceView(priceDto: EntitlementDto): PriceInfo {
        val priceInfo = PriceInfo()

        priceInfo.id = priceDto.id
        priceInfo.publicationId = priceDto.publicationId
        priceInfo.productId = priceDto.productId
        priceInfo.productType = priceDto.productType
        priceInfo.defaultProduct = priceDto.defaultProduct
        priceInfo.displayPrice = priceDto.displayPrice
        priceInfo.taxInclusiveDisplayPrice = priceDto.taxInclusiveDisplayPrice
        priceInfo.displayPriceAfterCoupon  = priceDto.displayPriceAfterCoupon
        priceInfo.taxInclusiveDisplayPriceAfterCoupon  = priceDto.taxInclusiveDisplayPriceAfterCoupon
        // A missing display currency yields a null currency code.
        priceInfo.currencyCode = priceDto.displayCurrency?.code
        priceInfo.distributionPlatform = priceDto.distributionPlatform
        priceInfo.taxRate = priceDto.taxRate
        // A missing coupon stays null rather than becoming an empty coupon.
        priceInfo.coupon = priceDto.couponDto?.let { mapToPriceViewCoupon(it) }
        priceInfo.sku = priceDto.sku

        return priceInfo
    }

    private fun mapToPriceViewCoupon(couponDto: Coupon): PriceInfo.Coupon {
        return with(PriceInfo.Coupon()) {
            id = couponDto.id
            name = couponDto.name
            type = couponDto.type
            amountOne = couponDto.amountOne
            amountTwo = couponDto.amountTwo
            priceCurrency = couponDto.priceCurrency
            campaignId = couponDto.campaignId
            campaignCode = couponDto.campaignCode
            this
        }
    }

    override fun mapToPriceDto(priceView: PriceInfo): EntitlementDto {
        val price = EntitlementDto()
        price.id = priceView.id
        price.publicationId = priceView.publicationId
        price.productId = priceView.productId
        price.productType = priceView.productType
        price.displayPrice = priceView.displayPrice
        price.taxInclusiveDisplayPrice = priceView.taxInclusiveDisplayPrice
        price.displayPriceAfterCoupon  = priceView.displayPriceAfterCoupon
        price.taxInclusiveDisplayPriceAfterCoupon  = priceView.taxInclusiveDisplayPriceAfterCoupon
        // A currency DTO is always created, even when the currency code is null, so the round trip
        // does not restore a null displayCurrency.
        price.displayCurrency = CurrencyDto(code = priceView.currencyCode)
        price.distributionPlatform = priceView.distributionPlatform
        price.taxRate = priceView.taxRate
        // The view's defaultProduct flag is not copied back into the DTO.
        price.couponDto = priceView.coupon?.let { mapToPriceDtoCoupon(it) }
        price.sku = priceView.sku

        return price
    }

    /**
     * Open so subclasses can change how coupons are rebuilt for outgoing DTOs.
     */
    open fun mapToPriceDtoCoupon(couponView: PriceInfo.Coupon): Coupon {
        val coupon = Coupon()
        coupon.id = couponView.id
        coupon.name = couponView.name
        coupon.type = couponView.type
        coupon.amountOne = couponView.amountOne
        coupon.amountTwo = couponView.amountTwo
        coupon.priceCurrency = couponView.priceCurrency
        coupon.campaignId = couponView.campaignId
        coupon.campaignCode = couponView.campaignCode
        return coupon
    }
}
