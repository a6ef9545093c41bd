/*
 * Declares everything the issue profile presenter can ask of its screen. That covers rendering the
 * profile status and issue data, and filling the issue, contents and recommendation lists and
 * removing their ghost placeholders. It also covers offering purchase, subscription and
 * free-purchase dialogs, starting Play billing and reporting errors. The screen also exposes flags
 * and texts the presenter reads, such as whether it is being recreated, and its sign-in title and
 * source screen.
 */
package app.purchase.view

import app.modules.base.core.data.remote.subscriptions.access.state.SubscriptionAccessState
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.toc.model.ItemListEntity
import com.android.billingclient.api.SkuDetails
import com.calnovo.baseapplication.common.presentation.issue.view.custom.IssueProfileStatus

/**
 * The issue profile screen as its presenter drives it.
 */
interface MagazineProfileView {
    val openReaderFromIntent: Boolean
    val isRecreatingView: Boolean
    /** The screen the profile was opened from, for its open event. */
    val openIssueSourceScreen: String

    fun render(status: IssueProfileStatus)
    fun getIssueDetail()
    fun showIssueData(issueDetailView: IssueDetailView)
    fun showRecentIssuesList(recentIssueList: ItemListEntity)
    fun showSpecialIssuesList(specialIssueList: ItemListEntity)
    fun showTocList(issueTocInformationList: ItemListEntity, issueId: Int, publicationId: Int)
    fun showRecommendedIssues(recommendations: ItemListEntity)
    fun showRecommendationsListGhostModeView()
    fun hideTocListGhostModeView()
    fun hideRecommendationsListGhostModeView()
    fun hideIssuesListGhostModeView()
    fun hideButtonsGhostMode()
    fun showPromoBox(promoText: String)
    fun showFollowPublication(following: Boolean)
    fun followPublicationStatus(status: Boolean)
    fun showFreePurchaseDialog(issueDetailView: IssueDetailView)
    fun confirmMagazineCheckout()
    fun showMagazineSubscriptionOptions(issueDetailView: IssueDetailView, subscriptionState: SubscriptionAccessState, oldIssuePrice: String?)
    /**
     * buyIssue may be null, so the dialog must also work without a buy action.
     */
    fun showMagazineSubscriptionWarningDialog(publicationName: String, latestCoverImage: String, buyIssue: (() -> Unit)?)
    fun showMagazineSubscriptionError()
    fun openReadLatestIssueDialog(issueDetailView: IssueDetailView)
    /**
     * Takes only the SKU details, whereas the subscription options view's launchGoogleBillingFlow
     * also takes a BillingFlowCallback.
     */
    fun launchGoogleBillingFlow(skuDetails: SkuDetails)
    fun onPurchaseCompleted()
    fun updateStorefront(resultCode: Int)
    fun onUnexpectedError()
    fun onNetworkError()
    fun showDownloadError(e: Exception)
    fun subscribeToSDKEvents()
    fun unsubscribeToSDKEvents()
    fun trackScreen(vararg params: String)
    fun getSourceScreen(): String
    fun getSignInTitle(): String
}
