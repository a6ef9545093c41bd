/*
 * Reads a user's subscriptions from the fulfillment service taken from the Retrofit adapter and
 * unwraps each reply into a list of Subscription.
 */
package app.calnovo.data.repository

import com.calnovo.common.data.webservice.model.unwrap

import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter

import app.remote.dto.resource.Subscription

import app.magazines.base.common.domain.repository.remote.FulfillmentRepository

class FulfillmentRepositoryImpl(retrofitAdapter: RetrofitAdapter) : FulfillmentRepository {

    private val fulfillmentApi = retrofitAdapter.fulfillmentService

    /**
     * Both auto-renewable getters pass 1 and 1 as the two filter arguments. They differ only in
     * whether the bundle or the issue endpoint is called.
     */
    override suspend fun getAutoRenewableBundleSubscriptions(userId: Long): List<Subscription> =
        fulfillmentApi.getFilteredBundleSubscriptions(userId, 1, 1).unwrap()

    override suspend fun getAutoRenewableIssueSubscriptions(userId: Long): List<Subscription> =
        fulfillmentApi.getFilteredIssueSubscriptions(userId, 1, 1).unwrap()

    /**
     * Unlike entitlement verification, a null userId is not checked here and is passed on
     * unchanged.
     */
    override suspend fun getIssueSubscriptionsValidation(userId: Long?, issueId: Int): List<Subscription> =
        fulfillmentApi.getIssueSubscriptions(userId, issueId).unwrap()
}
