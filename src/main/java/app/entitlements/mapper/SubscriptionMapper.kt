/*
 * Declares the suspend conversion of subscription DTOs into SubscriptionOption views for
 * IssueMapperImpl.
 */
package app.entitlements.mapper

import app.remote.dto.resource.SubscriptionDto
import app.purchase.model.SubscriptionOption

interface SubscriptionMapper {
    suspend fun mapToSubscriptionViews(subscriptionDtos: List<SubscriptionDto>): List<SubscriptionOption>
}
