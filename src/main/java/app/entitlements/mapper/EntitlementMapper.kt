/*
 * Contract for building an issue detail view from an issue and its request, and for turning a
 * subscription option back into a DTO.
 */
package app.entitlements.mapper

import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.purchase.model.SubscriptionOption
import app.remote.dto.resource.Issue
import app.remote.dto.resource.IssueRequest
import app.remote.dto.resource.SubscriptionDto

interface EntitlementMapper {
    suspend fun mapToIssueDetailView(issue: Issue, issueRequest: IssueRequest): IssueDetailView
    fun mapToSubscriptionDto(subscriptionOption: SubscriptionOption): SubscriptionDto
}
