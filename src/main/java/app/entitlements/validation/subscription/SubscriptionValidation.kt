package app.entitlements.validation.subscription

import app.magazines.base.common.domain.repository.remote.FulfillmentRepository
import app.modules.base.core.data.remote.subscriptions.access.state.SubscriptionAccessState
import app.remote.dto.resource.Subscription
import app.user.UserManagerRepository

/**
 * Whether the signed-in reader's subscriptions (as the backend's fulfillment service has them)
 * give access to an issue of a publication.
 */
abstract class SubscriptionValidation(
    private val fulfillmentRepository: FulfillmentRepository,
    private val userManagerRepository: UserManagerRepository
) {
    /** Which of the reader's active subscriptions count for this kind of product. */
    protected abstract fun counts(subscription: Subscription, publicationId: Int): Boolean

    /**
     * A signed-out reader is refused before any backend call. An inactive subscription never
     * counts, whatever its type.
     */
    open suspend fun hasAccessToSubscription(publicationId: Int, issueId: Int): Boolean =
        userManagerRepository.isUserLogged() &&
            fulfillmentRepository.getIssueSubscriptionsValidation(userManagerRepository.getUserId(), issueId)
                .any { it.active && counts(it, publicationId) }

    /**
     * Signing in is checked first so NotLogged is told apart from NoAccess;
     * hasAccessToSubscription checks it again.
     */
    open suspend fun getSubscriptionState(publicationId: Int, issueId: Int): SubscriptionAccessState = when {
        !userManagerRepository.isUserLogged() -> SubscriptionAccessState.NotLogged
        hasAccessToSubscription(publicationId, issueId) -> SubscriptionAccessState.Subscribed
        else -> SubscriptionAccessState.NoAccess
    }
}

/** Access bundles: any active bundle counts. */
class AccessSubscriptionValidation(
    private val fulfillmentRepository: FulfillmentRepository,
    private val userManagerRepository: UserManagerRepository
) : SubscriptionValidation(fulfillmentRepository, userManagerRepository) {
    /**
     * publicationId is ignored, so an active bundle counts for any publication.
     */
    override fun counts(subscription: Subscription, publicationId: Int) = subscription.type == "bundle"

    /** Bundle or issue subscriptions that renew by themselves (they charge the payment method). */
    suspend fun userHasAutoRenewableSubscriptions(): Boolean {
        // The user's sign-in is not checked here. The issue list is fetched only when the bundle
        // list is empty.
        val userId = userManagerRepository.getUserId()
        return fulfillmentRepository.getAutoRenewableBundleSubscriptions(userId).isNotEmpty() ||
            fulfillmentRepository.getAutoRenewableIssueSubscriptions(userId).isNotEmpty()
    }
}

/** Issue subscriptions of the publication. */
class ClassicSubscriptionValidation(fulfillmentRepository: FulfillmentRepository, userManagerRepository: UserManagerRepository) :
    SubscriptionValidation(fulfillmentRepository, userManagerRepository) {
    override fun counts(subscription: Subscription, publicationId: Int) = subscription.publicationId == publicationId
}

/** Time subscriptions of the publication (active for a period rather than a number of issues). */
class TimeSubscriptionValidation(fulfillmentRepository: FulfillmentRepository, userManagerRepository: UserManagerRepository) :
    SubscriptionValidation(fulfillmentRepository, userManagerRepository) {
    /**
     * Same test as the classic issue subscriptions.
     */
    override fun counts(subscription: Subscription, publicationId: Int) = subscription.publicationId == publicationId
}

/** Products that are no subscription give no subscription access. */
class UnknownSubscriptionValidation(fulfillmentRepository: FulfillmentRepository, userManagerRepository: UserManagerRepository) :
    SubscriptionValidation(fulfillmentRepository, userManagerRepository) {
    /**
     * Always false, so a signed-in reader always gets NoAccess.
     */
    override fun counts(subscription: Subscription, publicationId: Int) = false
}
