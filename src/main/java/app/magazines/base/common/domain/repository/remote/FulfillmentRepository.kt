/*
 * Subscription lookups for a user: auto-renewable bundle and issue subscriptions, and the
 * subscriptions validating one issue, where the user id may be null.
 */
package app.magazines.base.common.domain.repository.remote

import app.remote.dto.resource.Subscription

interface FulfillmentRepository {
    suspend fun getAutoRenewableBundleSubscriptions(userId: Long): List<Subscription>
    suspend fun getAutoRenewableIssueSubscriptions(userId: Long): List<Subscription>
    suspend fun getIssueSubscriptionsValidation(userId: Long?, issueId: Int): List<Subscription>
}
