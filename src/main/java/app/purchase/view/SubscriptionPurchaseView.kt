package app.purchase.view

import app.purchase.billing.BillingFlowCallback
import app.entitlements.validation.SubscriptionAccessState
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.purchase.model.SubscriptionOption
import com.android.billingclient.api.l_2
import com.calnovo.baseapplication.common.presentation.common.view.BaseView

/**
 * Screen contract for choosing a subscription and starting Google or in-app purchase errors.
 */
interface SubscriptionPurchaseView : BaseView {
    fun setInfoText(titleResId: Int, textResId: Int)

    fun hideSubscriptionInfo()

    /**
     * The parameter name keeps its spelling as declared.
     */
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

    /**
     * The callback is handed over together with the billing parameters, so the view reports the
     * flow's outcome through it.
     */
    fun launchGoogleBillingFlow(
        googleSubscriptionParameters: l_2,
        callback: BillingFlowCallback
    )

    fun dismissDialog()
    /**
     * Accepts null, so the dialog has to open without issue details.
     */
    fun openReadLatestIssueDialog(issueDetailView: IssueDetailView?)
    fun getSourceScreen(): String
    fun getSignInTitle(): String
}
