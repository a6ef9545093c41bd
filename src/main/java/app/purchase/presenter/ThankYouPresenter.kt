/*
 * Shows the confirmation after an order and lets the user read what was bought, go back to the
 * shop or record purchase events. setOrderDetailData must come first: reading, the single-issue
 * buy event and purchase tracking all return quietly while no order is set. Reading asks the
 * backend for entitlement to the order's issue before the reader opens. The event and tracking
 * calls only forward data to the recommendations and analytics repositories.
 */
package app.purchase.presenter

import android.util.SparseArray
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.RecommendationsInteractor
import app.issue.model.PromoType
import app.magazines.base.common.domain.repository.remote.EntitlementApiRepository
import app.navigation.AppNavigator
import app.purchase.model.OrderDetail
import app.purchase.view.IssueDataView
import app.purchase.view.OrderDetailPresenter
import app.reader.IssueManager
import app.user.UserManagerRepository
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import com.calnovo.common.domain.exception.CalnovoErrorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The order confirmation: what was bought, and reading it (the issue, or a subscription's latest
 * issue) once the backend allows it.
 */
class ThankYouPresenter(
    private val view: IssueDataView,
    private val navigator: AppNavigator,
    private val issueManager: IssueManager,
    private val entitlementApiRepository: EntitlementApiRepository,
    private val userManagerRepository: UserManagerRepository,
    private val recommendationsInteractor: RecommendationsInteractor,
    private val analyticsRepository: AnalyticsRepository,
    coroutineDispatchers: CoroutineDispatchers
) : OrderDetailPresenter {

    /**
     * Main-dispatcher scope with a SupervisorJob, cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.main)
    private var orderDetail: OrderDetail? = null

    override fun setOrderDetailData(orderDetail: OrderDetail?) {
        // A null order leaves any earlier order in place and shows nothing.
        this.orderDetail = orderDetail ?: return
        // Only a single purchase of at most one issue shows single-issue data. A single purchase
        // of 3 issues, or any order that isn't a single purchase, shows subscription data.
        if (orderDetail.isSinglePurchase && orderDetail.numberOfIssues <= 1) view.showSingleIssueData() else view.showSubscriptionData()
    }

    override fun clickOnBackToShopButton() = navigator.navigateToHomeAndSelectShopTab(0)

    override fun clickOnReadButton() {
        val issueId = orderDetail?.issueId ?: return
        view.showLoading(true)
        scope.launch {
            try {
                // A null verification result is treated as not allowed.
                val allowed = entitlementApiRepository.verification(userManagerRepository.getUserId(), issueId)?.isAllow == true
                // Loading is hidden before the outcome on both the success and the error paths.
                view.hideLoading()
                if (allowed) issueManager.openReader(issueId) else view.onUnexpectedError()
            } catch (e: Exception) {
                view.hideLoading()
                if (e is CalnovoErrorType.NetworkError) view.onNetworkError() else view.onUnexpectedError()
            }
        }
    }

    override fun trackBuyEventYusp(itemId: Int, numberOfItems: Int, amount: Double, currency: String?) {
        val order = orderDetail ?: return
        // The event carries the order's publication, the given item id and the SINGLE_ISSUE kind.
        scope.launch { recommendationsInteractor.trackBuyInitEvent(order.publicationId, itemId, SINGLE_ISSUE) }
    }

    override fun trackSubscribeEventYusp(magazineId: Int, amount: Double, currency: String?, period: Int) {
        // Unlike the single-issue event, this one needs no order: the given magazine id is sent
        // with no item id and the SUBSCRIPTION kind.
        scope.launch { recommendationsInteractor.trackBuyInitEvent(magazineId, null, SUBSCRIPTION) }
    }

    override fun onReaderOpenError(itemId: Int, errorCode: Int, throwable: Throwable?) =
        view.showForbiddenDownloadError(throwable, errorCode, itemId)

    override fun trackSingleIssuePurchase(productToken: String) = trackPurchase(productToken, null)

    /**
     * productId goes out as the item type, and orderToken, when not null, as the banner campaign
     * parameter.
     */
    override fun trackSubscriptionPurchase(productId: String, orderToken: String?, promoType: PromoType?) =
        trackPurchase(productId, orderToken)

    /**
     * Nothing is tracked before an order is set. Parameters are keyed by string resource ids, and
     * the campaign entry is added only when a code is present.
     */
    private fun trackPurchase(itemType: String, campaignCode: String?) {
        val order = orderDetail ?: return
        analyticsRepository.trackAction(R.string.an_click_confirm_purchase, SparseArray<String>().apply {
            put(R.string.an_param_issue_id, order.issueId.toString())
            put(R.string.an_param_publication_id, order.publicationId.toString())
            put(R.string.an_param_item_type, itemType)
            campaignCode?.let { put(R.string.an_param_banner_campaign_id, it) }
        })
    }

    override fun onDestroy() {
        scope.cancel()
    }

    companion object {
        /**
         * Kind values given to trackBuyInitEvent.
         */
        private const val SINGLE_ISSUE = 1
        private const val SUBSCRIPTION = 2
    }
}
