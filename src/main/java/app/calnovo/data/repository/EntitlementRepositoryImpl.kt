/*
 * Forwards entitlement calls for one project to the entitlement service taken from the Retrofit
 * adapter, and unwraps each reply into its payload. The project id given at construction goes into
 * the checkout, removal and verification calls, while access validation sends only the user id.
 */
package app.calnovo.data.repository

import com.calnovo.common.data.webservice.model.unwrap

import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter

import app.remote.dto.resource.AccessValidation
import app.remote.dto.resource.CheckoutRequest
import app.remote.dto.resource.IssueAccessDto

import app.magazines.base.common.domain.repository.remote.EntitlementApiRepository

class EntitlementRepositoryImpl(retrofitAdapter: RetrofitAdapter, private val projectId: Int) : EntitlementApiRepository {
    private val entitlementApi = retrofitAdapter.entitlementService

    override suspend fun accessValidation(userId: Long): List<AccessValidation> =
        entitlementApi.accessValidation(userId).unwrap()

    /**
     * Builds the request with the issue id as a string and autoRenew as 1 or 0 (true becomes 1,
     * false becomes 0), sends it, and returns the unwrapped reply.
     */
    override suspend fun checkout(
        userId: Long,
        issueId: Int,
        subscriptionType: Int,
        autoRenew: Boolean
    ): CheckoutRequest = CheckoutRequest(
        projectId,
        userId,
        issueId.toString(),
        subscriptionType,
        if (autoRenew) 1 else 0
    ).run { entitlementApi.checkout(this).unwrap() }

    /** Ends the user's checkout of the issue, so the library no longer holds it. */
    override suspend fun removeCheckout(userId: Long, issueId: Int): Boolean =
        entitlementApi.removeCheckout(userId, issueId, projectId).unwrap()

    /**
     * A null, zero or negative user id returns null with no network call; userId 0, for example,
     * gives null. Otherwise the unwrapped access result is returned.
     */
    override suspend fun verification(userId: Long?, issueId: Int): IssueAccessDto? =
        if (userId != null && userId > 0) entitlementApi.userVerification(userId, issueId, projectId).unwrap() else null
}
