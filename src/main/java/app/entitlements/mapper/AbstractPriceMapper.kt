/*
 * Converts entitlement price DTOs into PriceInfo view models and back, including any nested
 * coupon. Reading a DTO replaces missing ids and amounts with 0 or 0.0. Writing a DTO copies the
 * view values as they are. The class stays abstract because it implements mapToPriceView and
 * mapToPriceDto but leaves mapToSubscriptionPriceView of PriceMapper to subclasses.
 */
package app.entitlements.mapper

import app.remote.dto.resource.Coupon
import app.remote.dto.resource.CurrencyDto
import app.remote.dto.resource.EntitlementDto
import app.purchase.model.PriceInfo

/**
 * Subclasses must supply mapToSubscriptionPriceView, and they may override mapToPriceDtoCoupon to
 * change how coupons are written back.
 */
abstract class AbstractPriceMapper: PriceMapper {

    /**
     * A null id or productId becomes 0, and each of the four price amounts becomes 0.0 when
     * missing. The currency is reduced to its code, so a null displayCurrency yields a null
     * currencyCode.
     */
    override suspend fun mapToPriceView(priceDto: EntitlementDto): PriceInfo {
        val priceInfo = PriceInfo()

        priceInfo.id = priceDto.id ?: 0
        priceInfo.publicationId = priceDto.publicationId
        priceInfo.productId = priceDto.productId ?: 0
        priceInfo.productType = priceDto.productType
        priceInfo.defaultProduct = priceDto.defaultProduct
        priceInfo.displayPrice = priceDto.displayPrice ?: 0.0
        priceInfo.taxInclusiveDisplayPrice = priceDto.taxInclusiveDisplayPrice ?: 0.0
        priceInfo.displayPriceAfterCoupon  = priceDto.displayPriceAfterCoupon ?: 0.0
        priceInfo.taxInclusiveDisplayPriceAfterCoupon  = priceDto.taxInclusiveDisplayPriceAfterCoupon ?: 0.0
        priceInfo.currencyCode = priceDto.displayCurrency?.code
        priceInfo.distributionPlatform = priceDto.distributionPlatform
        priceInfo.taxRate = priceDto.taxRate
        // A coupon is built only when the DTO carries one; otherwise the view's coupon stays null.
        priceInfo.coupon = priceDto.couponDto?.let { mapToPriceViewCoupon(it) }
        priceInfo.sku = priceDto.sku

        return priceInfo
    }

    /**
     * This is private, so subclasses cannot change the read direction. A missing id becomes 0 and
     * missing amounts become 0.0.
     */
    private fun mapToPriceViewCoupon(couponDto: Coupon): PriceInfo.Coupon {
        return with(PriceInfo.Coupon()) {
            id = couponDto.id ?: 0
            name = couponDto.name
            type = couponDto.type
            amountOne = couponDto.amountOne ?: 0.0
            amountTwo = couponDto.amountTwo ?: 0.0
            priceCurrency = couponDto.priceCurrency
            campaignId = couponDto.campaignId
            campaignCode = couponDto.campaignCode
            // with returns its last expression, so this line hands back the filled Coupon.
            this
        }
    }

    /**
     * This is the reverse of mapToPriceView. Values are copied without defaults because the view
     * fields were already defaulted on the way in.
     */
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
        // A new CurrencyDto is always created here, so displayCurrency is set even when
        // currencyCode is null.
        price.displayCurrency = CurrencyDto(code = priceView.currencyCode)
        price.distributionPlatform = priceView.distributionPlatform
        price.taxRate = priceView.taxRate
        price.couponDto = priceView.coupon?.let { mapToPriceDtoCoupon(it) }
        price.sku = priceView.sku

        return price
    }

    /**
     * mapToPriceDto calls this for the nested coupon, and it stays open so subclasses can replace
     * it.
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
