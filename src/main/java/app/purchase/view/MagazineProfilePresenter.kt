package app.purchase.view

import android.view.View
import app.drawable.presentation.ScreenPresenter
import app.modules.base.core.presentation.issue.model.IssueView
import app.purchase.billing.BillingFlowCallback
import com.android.billingclient.api.Purchase

/**
 * Presenter of the issue profile: the issue with its lists, what the reader may do with it (read,
 * buy, subscribe), following its publication and the ways out to other screens.
 */
interface MagazineProfilePresenter : ScreenPresenter {
    /** The Play billing flow started from this screen, kept when the screen is recreated. */
    var purchaseMode: BillingFlowCallback?
    val hasShareOption: Boolean
    val hasFollowPublication: Boolean

    /** true reads the issue; false buys it (or adds a free one). */
    val onClickSingleIssueButton: (Boolean) -> Unit
    /** With the campaign code the screen was opened with. */
    val onClickSubscriptionButton: (String?) -> Unit
    /** (classification, publicationId): 0 = back issues, 1 = specials. */
    val openPublicationIssueList: (Int, Int) -> Unit
    /** (issue, cover view, source screen, position, list type). */
    val openIssueDetail: (IssueView, View, String, Int, String) -> Unit
    /** (issueId, publicationId). */
    val openTocList: (Int, Int) -> Unit
    /** (storyId, position, list type, issueId, publicationId). */
    val openTocStory: (Int, Int, String, Int, Int) -> Unit
    /** (list title, publicationId). */
    val openRecommendationsList: (String, Int) -> Unit

    fun isGooglePurchase(): Boolean
    /**
     * issueId may be null; campaignCode comes from the screen's opening.
     */
    fun getIssueDetail(publicationId: Int, issueId: Int? = null, campaignCode: String?)
    fun refreshMagazineStatus()
    /**
     * responseCode is a Play BillingResponseCode; purchases may be null.
     */
    fun processBillingFlowResponse(responseCode: Int, purchases: List<Purchase>?)
    fun makeFreePurchase()
    fun onClickShareButton()
    fun onClickFollowPublicationButton()
    fun cancelDownload()
    fun openIssueCover(view: View, publicationName: String, coverImage: String)
    /**
     * Takes both ids, the issue and its publication.
     */
    fun openIssueMoreInfo(issueId: Int, publicationId: Int)
    fun openIssueCategory(categoryId: Int, categoryTitle: String, issueId: String, publicationId: String)
}
