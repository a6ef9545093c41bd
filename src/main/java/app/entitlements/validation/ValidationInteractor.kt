/*
 * Declares the entitlement checks: a single issue by id, or a subscription of a given product type
 * for a publication and issue. Each check returns either a yes/no answer or a detailed state.
 */
package app.entitlements.validation

import app.entitlements.validation.issue.IssueAccessState
import app.modules.base.core.data.remote.subscriptions.access.state.SubscriptionAccessState
import app.purchase.model.ProductType

interface ValidationInteractor {
    suspend fun hasAccessToSingleIssue(issueId: Int): Boolean
    suspend fun getSingleIssueState(issueId: Int): IssueAccessState
    suspend fun hasAccessToSubscription(subscriptionType: ProductType, publicationId: Int, issueId: Int): Boolean
    suspend fun getSubscriptionState(subscriptionType: ProductType, publicationId: Int, issueId: Int): SubscriptionAccessState
}
