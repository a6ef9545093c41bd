/*
 * Entitlement calls keyed by user id: access validation, checkout and its removal for an issue,
 * and verification of issue access. Only verification takes a nullable user id, and only it may
 * return null.
 */
package app.magazines.base.common.domain.repository.remote

import app.remote.dto.resource.AccessValidation
import app.remote.dto.resource.CheckoutRequest
import app.remote.dto.resource.IssueAccessDto

interface EntitlementApiRepository {
    suspend fun accessValidation(userId: Long): List<AccessValidation>
    suspend fun checkout(userId: Long, issueId: Int, subscriptionType: Int, autoRenew: Boolean): CheckoutRequest
    suspend fun removeCheckout(userId: Long, issueId: Int): Boolean
    suspend fun verification(userId: Long?, issueId: Int): IssueAccessDto?
}
