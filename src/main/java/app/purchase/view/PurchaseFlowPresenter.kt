/*
 * Contract for the presenter behind a purchase dialog. It loads issue details for a publication
 * and handles option, terms and privacy clicks. It also processes Google Play Billing results and
 * can resume a magazine subscription.
 */
package app.purchase.view

import app.drawable.presentation.ScreenPresenter
import app.modules.base.core.data.remote.subscriptions.access.state.SubscriptionAccessState
import app.modules.base.core.presentation.issue.model.IssueDetailView
import com.android.billingclient.api.Purchase

/**
 * Declares the subscription dialog's user actions rather than rendering calls; it extends
 * ScreenPresenter.
 */
interface PurchaseFlowPresenter : ScreenPresenter {


    fun getIssueDetail(
        issueDetailView: IssueDetailView? = null,
        subscriptionAccessState: SubscriptionAccessState? = null,
        publicationId: Int,
        campaignCode: String?
    )

    fun onClickMagazineMultiSubscriptionDialogOption(position: Int, id: String? = null, nonce: String? = null)

    /**
     * purchases may be null, because Play Billing can report a response code without any purchase
     * list.
     */
    fun processBillingFlowResponse(
        responseCode: Int,
        purchases: List<Purchase>?
    )

    fun onClickTermsConditions()
    fun onClickPrivacyPolicy()
    fun isGooglePurchase(): Boolean
    fun resumeMagazineSubscription()
    override fun onDestroy()
}
