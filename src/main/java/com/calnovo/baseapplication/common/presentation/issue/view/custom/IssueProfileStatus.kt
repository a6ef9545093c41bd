package com.calnovo.baseapplication.common.presentation.issue.view.custom

/**
 * What the issue profile shows, as its presenter renders it: loading, the single-issue button
 * with its price, the subscribe button with its price or offer, or an error.
 */
sealed class IssueProfileStatus {
    /**
     * cancelable travels with the loading state; HideLoading ends it.
     */
    class ShowLoading(val cancelable: Boolean) : IssueProfileStatus()
    object HideLoading : IssueProfileStatus()

    /** A null title hides the single-issue button and its price. */
    class SingleIssue(
        val title: String?,
        val price: String? = null,
        val isFree: Boolean? = null,
        val hasVat: Boolean? = null
    ) : IssueProfileStatus()

    /** A null title hides the subscribe button; a non-null hasOffer shows the offer prices. */
    class Subscription(
        val title: String?,
        val regularPrice: String? = null,
        val issuesCount: Int? = null,
        val hasVat: Boolean? = null,
        val oldPrice: String? = null,
        val hasOffer: Boolean? = null,
        val regularPeriod: String? = null,
        val offerPeriod: String? = null,
        val offerPrice: String? = null,
        val disclaimerText: String? = null
    ) : IssueProfileStatus()

    /**
     * The publication and issue ids default to null and are set only by senders that pass them.
     */
    class Error(val errorType: IssueErrorType, val publicationId: Int? = null, val issueId: Int? = null) : IssueProfileStatus()
}

/**
 * The kinds of failure an Error status can carry.
 */
enum class IssueErrorType {
    UnexpectedError,
    NetworkError,
    GoogleInAppError,
    MagazineSubscriptionError,
    BillingUnavailableError,
    ItemAlreadyOwnedError,
    ItemUnavailableError,
    CheckoutError,
    ForbiddenDownloadError,
    FollowPublicationError
}
