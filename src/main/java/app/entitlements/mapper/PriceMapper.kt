/*
 * Declares the conversions between entitlement price DTOs and PriceInfo views. The DTO-to-view
 * directions suspend.
 */
package app.entitlements.mapper

import app.remote.dto.resource.EntitlementDto
import app.purchase.model.PriceInfo

interface PriceMapper {
    suspend fun mapToPriceView(priceDto: EntitlementDto): PriceInfo
    suspend fun mapToSubscriptionPriceView(priceDto: EntitlementDto): PriceInfo
    fun mapToPriceDto(priceView: PriceInfo) : EntitlementDto
}
