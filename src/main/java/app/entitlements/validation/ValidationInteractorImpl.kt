/*
 * Answers entitlement questions by routing each check to a validation strategy. Issue checks first
 * require a logged-in user and fetch a verification for that user and issue from the entitlement
 * API. The verification's access type then selects access-based or classic issue validation, and
 * any missing result falls back to false or NoAccess. Subscription checks skip the login test and
 * choose a validator from the product type alone.
 */
package app.entitlements.validation

import app.entitlements.validation.issue.AccessIssueValidation
import app.entitlements.validation.issue.ClassicIssueValidation
import app.entitlements.validation.issue.IssueAccessState
import app.entitlements.validation.issue.IssueAccessValidation
import app.entitlements.validation.subscription.AccessSubscriptionValidation
import app.entitlements.validation.subscription.ClassicSubscriptionValidation
import app.modules.base.core.data.remote.subscriptions.access.state.SubscriptionAccessState
import app.entitlements.validation.subscription.SubscriptionValidation
import app.entitlements.validation.subscription.TimeSubscriptionValidation
import app.entitlements.validation.subscription.UnknownSubscriptionValidation
import app.purchase.model.ProductType
import app.remote.dto.resource.AccessType
import app.magazines.base.common.domain.repository.remote.EntitlementApiRepository
import app.user.UserManagerRepository
//region Default constructor
@Suppress("LongParameterList")
internal class ValidationInteractorImpl(
//endregion
    private val userManagerRepository: UserManagerRepository,
    private val entitlementApiRepository: EntitlementApiRepository,
    private val accessSubscriptionValidationInteractor: AccessSubscriptionValidation,
    private val classicSubscriptionValidationInteractor: ClassicSubscriptionValidation,
    private val timeSubscriptionValidationInteractor: TimeSubscriptionValidation,
    private val accessIssueValidationInteractor: AccessIssueValidation,
    private val classicIssueValidationInteractor: ClassicIssueValidation,
    private val unknownSubscriptionValidationInteractor: UnknownSubscriptionValidation,
    //region Default constructor
    ) : ValidationInteractor {
    //endregion

    //region Help Functions
    private fun getSubscriptionValidation(subscriptionType: ProductType): SubscriptionValidation {
        // Classic, bundle and time subscriptions each map to their own validator, and every other
        // product type goes to the unknown-subscription validator.
        return when (subscriptionType) {
            ProductType.CLASSIC_SUBSCRIPTION -> classicSubscriptionValidationInteractor
            // Bundle subscriptions are judged by the access-based validator.
            ProductType.BUNDLE_SUBSCRIPTION -> accessSubscriptionValidationInteractor
            ProductType.TIME_SUBSCRIPTION -> timeSubscriptionValidationInteractor
            else -> unknownSubscriptionValidationInteractor
        }
    }

    /**
     * Checkout and no-access verifications use the access validator, and entitlement uses the
     * classic one. When no access type is sent, isCheckedOut decides: for example, null with
     * isCheckedOut true goes to access validation.
     */
    private fun getIssueAccessValidation(accessType: AccessType?, isCheckedOut: Boolean): IssueAccessValidation {
        return when (accessType) {
            //TODO: Try to remove condition to only accesstype condition
            AccessType.CHECKOUT, AccessType.NO_ACCESS -> accessIssueValidationInteractor
            AccessType.ENTITLEMENT -> classicIssueValidationInteractor
            null -> if (isCheckedOut) accessIssueValidationInteractor else classicIssueValidationInteractor
        }
    }

    private fun getUserId(): Long {
        return userManagerRepository.getUserId()
    }
    //endregion

    //region Public Functions
    override suspend fun hasAccessToSingleIssue(issueId: Int): Boolean {
        // A logged-out user is denied before any network call; a null verification, or a null
        // answer from the validator, also means no access.
        if (!userManagerRepository.isUserLogged()) return false

        val verification =
            entitlementApiRepository.verification(getUserId(), issueId) ?: return false

        return getIssueAccessValidation(verification.accessType, verification.isCheckedOut).hasAccessToSingleIssue(verification) ?: false
    }

    override suspend fun getSingleIssueState(issueId: Int): IssueAccessState {
        // Unlike the boolean check, a logged-out user gets the distinct NotLogged state, while a
        // missing verification or validator result becomes NoAccess.
        if (!userManagerRepository.isUserLogged()) return IssueAccessState.NotLogged

        val verification =
            entitlementApiRepository.verification(getUserId(), issueId) ?: return IssueAccessState.NoAccess

        return getIssueAccessValidation(verification.accessType, verification.isCheckedOut).getSingleIssueState(verification)
            ?: IssueAccessState.NoAccess
    }

    override suspend fun hasAccessToSubscription(subscriptionType: ProductType, publicationId: Int, issueId: Int): Boolean {
        // No login test is made here; the selected validator decides from the publication and
        // issue ids alone.
        val model = getSubscriptionValidation(subscriptionType).hasAccessToSubscription(publicationId, issueId)
        return model
    }

    override suspend fun getSubscriptionState(subscriptionType: ProductType, publicationId: Int, issueId: Int): SubscriptionAccessState {
        return getSubscriptionValidation(subscriptionType).getSubscriptionState(publicationId, issueId)
    }

    suspend fun getSingleIssueAndSubscriptionState(
        subscriptionType: ProductType,
        publicationId: Int,
        issueId: Int
    ): Pair<IssueAccessState, SubscriptionAccessState> {
        // The subscription state is computed first, then the issue state, which makes its own
        // login check and verification request. The returned pair puts the issue state first.
        val subscriptionState = getSubscriptionState(subscriptionType, publicationId, issueId)
        val issueState = getSingleIssueState(issueId)
        return Pair(issueState, subscriptionState)
    }
    //endregion
}
