/*
 * Contract for a subscription purchase dialog. It lists SubscriptionOption entries together with
 * the reader's access state and launches the Google Play billing flow for a chosen SkuDetails. It
 * reports completion, already-owned or unavailable items, billing unavailability and network or
 * unexpected failures. It also toggles the terms and privacy links and loading, and it can dismiss
 * itself or offer the latest issue.
 */
package app.purchase.view

import app.purchase.billing.BillingFlowCallback
import app.modules.base.core.data.remote.subscriptions.access.state.SubscriptionAccessState
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.purchase.model.SubscriptionOption
import com.android.billingclient.api.SkuDetails
import com.calnovo.baseapplication.common.presentation.common.view.BaseView

interface SubscriptionPurchaseView : BaseView {
    fun setInfoText(titleResId: Int, textResId: Int)

    fun hideSubscriptionInfo()

    fun showForbiddenDownloadError(producId: Int, errorCode: Int)

    fun showItemAlreadyOwnedError()

    fun showItemUnavailableError()

    fun showGoogleInAppError()

    fun onNetworkError()

    fun onUnexpectedError()

    fun showBillingUnavailableError()

    fun showTermsAndPrivacyOptions(showTerms: Boolean, showPrivacy: Boolean)

    fun showMagazineSubscriptionError()

    fun onPurchaseCompleted()

    fun showSubscriptionList(
        products: List<SubscriptionOption>,
        subscriptionAccessState: SubscriptionAccessState
    )

    override fun showLoading(show: Boolean)

    fun hideLoading()

    fun launchGoogleBillingFlow(
        googleSubscriptionParameters: SkuDetails,
        callback: BillingFlowCallback
    )

    fun dismissDialog()
    /**
     * Offers the latest issue of this issue's publication.
     */
    fun openReadLatestIssueDialog(issueDetailView: IssueDetailView)
    fun getSourceScreen(): String
    fun getSignInTitle(): String
}
