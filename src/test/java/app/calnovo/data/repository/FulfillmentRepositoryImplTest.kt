/*
 * Checks which subscriptions the fulfillment repository reports for user 7 from the local backend:
 * only product 600 is an auto-renewing issue subscription, there are no bundle ones, and
 * validation depends on the issue.
 */
package app.calnovo.data.repository

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FulfillmentRepositoryImplTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun onlyActiveAutoRenewingSubscriptionsCount() = runBlocking {
        val repository = FulfillmentRepositoryImpl(backend.component.retrofitAdapter())
        assertEquals(listOf(600), repository.getAutoRenewableIssueSubscriptions(7).map { it.productId })
        assertEquals(emptyList<Int>(), repository.getAutoRenewableBundleSubscriptions(7).map { it.productId })
        // Issue 101 is covered by both 600 and 601, while issue 200 is covered by 601 alone.
        assertEquals(listOf(600, 601), repository.getIssueSubscriptionsValidation(7, 101).map { it.productId })
        assertEquals(listOf(601), repository.getIssueSubscriptionsValidation(7, 200).map { it.productId })
    }
}
