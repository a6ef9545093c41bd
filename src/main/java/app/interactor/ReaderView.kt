package app.interactor

import app.remote.dto.resource.PublicationIssue
import app.remote.dto.resource.SubscriptionDto
import app.toc.model.IssueTocInformation
import app.modules.base.core.presentation.issue.model.IssueView
import app.presentation.billing.BillingFlowCallback

interface ReaderView {
    /**
     * isPreview selects between opening the full issue and a preview of it.
     */
    suspend fun openReader(publicationTypeId: Int, issueId: Int, isPreview: Boolean)

    suspend fun openArticle(publicationTypeId: Int, publicationId: Int)

    /**
     * Null when no table of contents information is available for the issue.
     */
    suspend fun getIssueTocInformationList(issueId: Int): IssueTocInformation?

    suspend fun getRecommendations(issueId: Int): List<PublicationIssue>?

    fun trackOpenTocListClickEvent(publicationTypeId: Int, hasNoRecommendedReadings: Int)

    fun trackOpenIssueMoreInfoEvent(publicationId: Int, publicationTypeId: Int)

    fun shareMagazine(
            publicationId: Int, publicationDate: String, publicationTypeId: Int, publicationTitle: String,
    )

    fun trackOpenIssueProfileEvent(publicationId: Int, publicationTypeId: Int, issueProfileEvent: String, publicationTitle: String)

    /**
     * rowOrder defaults to null for callers whose cards have no row position.
     */
    fun trackClickIssueProfileCard(
        publicationTypeId: Int,
        publicationId: Int,
        columnOrder: Int,
        publicationTitle: String,
        sourceName: String,
        rowOrder: Int? = null
    )

    fun trackShowRecommendActionEventYusp(actionList: List<IssueView>)

    fun trackClickAycrAccessBundle(
        publicationTypeId: Int,
        publicationId: Int,
        publicationTitle: String,
        hasAccess: Boolean,
        bundleUrl: String
    )

    fun trackClickCheckout(publicationTypeId: Int, publicationId: Int, productType: String)

    /**
     * googlePurchaseCallback receives the billing flow result when the purchase goes through
     * Google billing.
     */
    fun trackClickPurchase(
        publicationTypeId:Int,
        publicationId: Int,
        cardColumn: Int,
        publicationTitle: String,
        subscription: SubscriptionDto,
        paymentMethod: String,
        googlePurchaseCallback: BillingFlowCallback,
        subscriptionId: String,
        libraryId: String,
    )

    /**
     * Lets callers decide whether the Google purchase path applies before calling
     * trackClickPurchase.
     */
    fun shouldHandleGooglePurchase(): Boolean

    fun trackOnOpenCategoryClick(categoryName: String, membership: String)

    fun cancelDownload(publicationId: Int)
}
