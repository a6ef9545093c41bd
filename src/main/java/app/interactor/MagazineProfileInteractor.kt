/*
 * Declares the issue profile screen's operations: opening the reader or an article, loading
 * table-of-contents information and recommendations, sharing, cancelling a download, and a set of
 * tracking events for clicks, purchases and screen opens.
 */
package app.interactor

import app.remote.dto.resource.SubscriptionDto
import app.toc.model.IssueTocInformation
import app.modules.base.core.presentation.issue.model.IssueView
import app.purchase.billing.BillingFlowCallback

interface MagazineProfileInteractor {
    /**
     * isCheckout tells the tracking whether the issue was opened through checkout or an entitlement.
     */
    suspend fun openReader(issueId: Int, publicationId: Int, isCheckout: Boolean)

    suspend fun openArticle(issueId: Int, articleId: Int)

    /**
     * The result is nullable, so callers must handle an issue with no table-of-contents
     * information.
     */
    suspend fun getIssueTocInformationList(issueId: Int): IssueTocInformation?

    suspend fun getRecommendations(publicationId: Int): List<IssueView>?

    fun trackOpenTocListClickEvent(issueId: Int, publicationId: Int)

    fun trackOpenIssueMoreInfoEvent(issueId: Int, publicationId: Int)

    /**
     * Shares by both ids and display names, so callers must already hold the issue and publication
     * names.
     */
    fun shareMagazine(
            issueId: Int, issueName: String, publicationId: Int, publicationName: String,
    )

    /**
     * sourceScreen names the screen the profile was opened from, as in the card and purchase
     * tracking calls.
     */
    fun trackOpenIssueProfileEvent(issueId: Int, publicationId: Int, publicationName: String, sourceScreen: String)

    /**
     * articleId defaults to null for cards that are not stories.
     */
    fun trackClickIssueProfileCard(
        publicationId: Int,
        issueId: Int,
        cardPosition: Int,
        listName: String,
        sourceScreen: String,
        articleId: Int? = null
    )

    /**
     * Takes the whole list of shown recommendations in one call rather than one issue at a time.
     */
    fun trackShowRecommendActionEventYusp(actionList: List<IssueView>)

    /**
     * freeTrial records whether the access bundle clicked was offered as a free trial.
     */
    fun trackClickAycrAccessBundle(
        issueId: Int,
        publicationId: Int,
        publicationName: String,
        freeTrial: Boolean,
        sourceScreen: String
    )

    fun trackClickCheckout(publicationId: Int, issueId: Int, publicationName: String)

    /**
     * purchaseMode tells a single-issue purchase from a subscription; other modes are not tracked.
     */
    fun trackClickPurchase(
        issueId: Int,
        publicationId: Int,
        issueType: Int,
        publicationName: String,
        subscription: SubscriptionDto?,
        frequency: String,
        purchaseMode: BillingFlowCallback,
        campaignId: String?,
        sourceScreen: String
    )

    /**
     * Callers use the returned flag to decide whether the Google purchase flow applies.
     */
    fun shouldHandleGooglePurchase(): Boolean

    /**
     * Unlike the other methods here, this one takes the issue and publication ids as strings.
     */
    fun trackOnOpenCategoryClick(issueId: String, publicationId: String)

    /**
     * Takes only the issue id, so a download is identified by its issue.
     */
    fun cancelDownload(issueId: Int)
}
