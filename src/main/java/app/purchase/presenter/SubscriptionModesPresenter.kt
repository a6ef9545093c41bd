/*
 * Loads a publication's subscription options from the backend and, once one is picked, sells it
 * through Play billing or hands it to the checkout screen. getIssueDetail must run first, because
 * it fills issueDetail and options, which picking, checkout and purchase completion all read. A
 * pick by a signed-out user is kept in picked and sent to sign-in, and resumeMagazineSubscription
 * retries it afterwards. A successful Play result from processBillingFlowResponse is sent to the
 * backend, and the entitlement to the latest issue is then checked before the view is told the
 * outcome.
 */
package app.purchase.presenter

import app.configuration.ConfigurationRepository
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.entitlements.mapper.SubscriptionMapper
import app.interactor.PurchaseInteractor
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.modules.base.core.data.remote.subscriptions.access.state.SubscriptionAccessState
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.navigation.ActivityNavigator
import app.navigation.AppNavigator
import app.purchase.billing.BillingFlowCallback
import app.purchase.mapper.PurchaseInfoMapper
import app.purchase.model.SubscriptionOption
import app.purchase.view.PurchaseFlowPresenter
import app.purchase.view.SubscriptionPurchaseView
import app.user.UserManagerRepository
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import com.audiencemedia.app286.R
import com.calnovo.common.domain.exception.CalnovoErrorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Date

/**
 * The subscription options of a publication: lists the backend's options, buys the one picked
 * through Play (after sign-in when needed), has the backend check the purchase and waits for its
 * entitlement before reporting the subscription done; without Play, the pick goes to the checkout.
 */
class SubscriptionModesPresenter(
    private val view: SubscriptionPurchaseView,
    private val purchaseInteractor: PurchaseInteractor,
    private val subscriptionMapper: SubscriptionMapper,
    private val newsstandsApiRepository: NewsstandsApiRepository,
    private val libraryDao: LibraryDao,
    private val userManagerRepository: UserManagerRepository,
    private val configurationRepository: ConfigurationRepository,
    private val navigator: AppNavigator,
    coroutineDispatchers: CoroutineDispatchers,
    private val purchaseInfoMapper: PurchaseInfoMapper
) : PurchaseFlowPresenter {

    /**
     * Launches run on the main dispatcher, and the SupervisorJob keeps one failed launch from
     * cancelling later ones until onDestroy cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.main)
    /**
     * Null until the publication loads; checkout and completePurchase refuse to go on without it.
     */
    private var issueDetail: IssueDetailView? = null
    private var options: List<SubscriptionOption> = emptyList()
    /**
     * Kept across the sign-in round trip so resumeMagazineSubscription can subscribe with the same
     * option.
     */
    private var picked: SubscriptionOption? = null
    /**
     * Stored for both the publication request and the checkout product.
     */
    private var campaignCode: String? = null

    override fun getIssueDetail(
        issueDetailView: IssueDetailView?,
        subscriptionAccessState: SubscriptionAccessState?,
        publicationId: Int,
        campaignCode: String?
    ) {
        // Stored first, before either path is taken.
        this.campaignCode = campaignCode
        // An already-subscribed user with a known issue gets the read-latest dialog, and no
        // options are loaded.
        if (subscriptionAccessState == SubscriptionAccessState.Subscribed && issueDetailView != null) {
            return view.openReadLatestIssueDialog(issueDetailView)
        }
        scope.launch {
            try {
                // A null result from getCurrentCydenex throws here and is reported through onError
                // as an unexpected error.
                val publication = newsstandsApiRepository.getPublication(
                    libraryDao.getCurrentCydenex()!!.id, publicationId, configurationRepository.distributionPlatform(),
                    userManagerRepository.getCountryCode(), userManagerRepository.getStateCode(), null, campaignCode
                )
                options = subscriptionMapper.mapToSubscriptionViews(publication.subscriptionDtos)
                // With no options only the error shows, and issueDetail keeps its previous value.
                if (options.isEmpty()) return@launch view.showMagazineSubscriptionError()
                // Without a passed issue the detail is built from the latest issue, so issueId
                // equals latestIssueId and completePurchase ends in onPurchaseCompleted. A passed
                // issue is filled in place and keeps its own publicationName when that is set.
                issueDetail = (issueDetailView ?: IssueDetailView(publication.latestIssue.id, publicationId)).apply {
                    publicationName = publicationName ?: publication.name
                    latestIssueId = publication.latestIssue.id
                    latestIssueName = publication.latestIssue.name
                    latestIssueCover = publication.latestIssue.coverImage
                    subscriptionViews = options
                }
                // A missing access state is shown as NotLogged.
                view.showSubscriptionList(options, subscriptionAccessState ?: SubscriptionAccessState.NotLogged)
                // Each link is offered only when its URL is non-empty.
                view.showTermsAndPrivacyOptions(
                    configurationRepository.termsOfServiceUrl.isNotEmpty(), configurationRepository.privacyPolicyUrl.isNotEmpty()
                )
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    /** position is the option's product id, id its Play SKU. */
    override fun onClickMagazineMultiSubscriptionDialogOption(position: Int, id: String?, nonce: String?) {
        // Options are matched by id; an unknown id does nothing and leaves picked unchanged.
        val option = options.firstOrNull { it.id == position } ?: return
        picked = option
        // The pick is stored before sign-in. SUBSCRIPTION_SIGN_IN_REQUEST identifies the sign-in
        // result, and resumeMagazineSubscription can subscribe with the stored pick afterwards.
        if (!userManagerRepository.isUserLogged()) {
            return navigator.navigateToSignInForResult(view.getSignInTitle(), view.getSourceScreen(), SUBSCRIPTION_SIGN_IN_REQUEST)
        }
        subscribe(option)
    }

    override fun resumeMagazineSubscription() {
        // Does nothing when no option was picked.
        picked?.let { subscribe(it) }
    }

    /** Play sells the subscription, or the card and PayPal checkout when Play doesn't handle purchases. */
    private fun subscribe(option: SubscriptionOption) {
        // Without Play purchases the option goes to checkout, and no SKU is needed.
        if (!isGooglePurchase()) return checkout(option)
        // An option without a Play SKU cannot be sold through Play.
        val sku = option.price.sku ?: return view.showItemUnavailableError()
        view.showLoading(true)
        scope.launch {
            try {
                // The SKU details are fetched before the flow starts; any failure to get them is
                // shown as billing unavailable.
                view.launchGoogleBillingFlow(purchaseInteractor.getSkuDetails(sku, BillingFlowCallback.SUBSCRIPTION), BillingFlowCallback.SUBSCRIPTION)
            } catch (e: Exception) {
                view.showBillingUnavailableError()
            }
        }
    }

    private fun checkout(option: SubscriptionOption) {
        // Checkout needs the loaded issue detail, and the product also carries campaignCode.
        val product = issueDetail?.let { purchaseInfoMapper.mapFromSubscriptionPurchaseInfo(it, option, campaignCode) }
            ?: return view.showItemUnavailableError()
        navigator.navigateToPaymentForResult(product, ActivityNavigator.PAYMENT_SUBSCRIPTION_REQUEST)
        // The options dialog closes once checkout opens.
        view.dismissDialog()
    }

    override fun processBillingFlowResponse(responseCode: Int, purchases: List<Purchase>?) {
        when (responseCode) {
            // Only the first purchase is completed; OK with a null or empty list is shown as an
            // in-app error.
            BillingResponseCode.OK -> purchases?.firstOrNull()?.let { completePurchase(it) } ?: view.showGoogleInAppError()
            BillingResponseCode.USER_CANCELED -> view.dismissDialog()
            BillingResponseCode.ITEM_ALREADY_OWNED -> view.showItemAlreadyOwnedError()
            BillingResponseCode.ITEM_UNAVAILABLE -> view.showItemUnavailableError()
            // These three connection-related codes share one message. Any other code, such as
            // ERROR or DEVELOPER_ERROR, gets the generic in-app error.
            BillingResponseCode.BILLING_UNAVAILABLE, BillingResponseCode.SERVICE_DISCONNECTED,
            BillingResponseCode.SERVICE_UNAVAILABLE -> view.showBillingUnavailableError()
            else -> view.showGoogleInAppError()
        }
    }

    /** The backend checks the Play purchase; the subscription is done once it grants the latest issue. */
    private fun completePurchase(purchase: Purchase) {
        // Without a loaded detail there is nothing to report the purchase against.
        val detail = issueDetail ?: return view.onUnexpectedError()
        view.showLoading(true)
        scope.launch {
            try {
                // The backend must record the purchase before the entitlement is checked. A
                // failure in either step goes to onError, and no success is shown.
                purchaseInteractor.sendGooglePaymentToZenith(
                    Date(purchase.purchaseTime), purchaseInteractor.mapToGooglePurchase(listOf(purchase)).first(),
                    BillingFlowCallback.SUBSCRIPTION, detail
                )
                purchaseInteractor.verifyEntitlement(detail.latestIssueId)
                // A purchase made from a back issue (issueId 40, latestIssueId 45) offers the
                // latest issue. When both ids match, the purchase is simply reported complete.
                if (detail.issueId != detail.latestIssueId) view.openReadLatestIssueDialog(detail) else view.onPurchaseCompleted()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    /**
     * Network errors get their own message; every other exception is unexpected.
     */
    private fun onError(e: Exception) =
        if (e is CalnovoErrorType.NetworkError) view.onNetworkError() else view.onUnexpectedError()

    override fun onClickTermsConditions() =
        navigator.navigateToTermsOfService(R.string.sign_up_terms_of_service, configurationRepository.termsOfServiceUrl)

    override fun onClickPrivacyPolicy() =
        navigator.navigateToPrivacyPolicy(R.string.sign_up_privacy_policy, configurationRepository.privacyPolicyUrl)

    /**
     * Decides in subscribe between Play billing and checkout.
     */
    override fun isGooglePurchase(): Boolean = configurationRepository.supportsGoogleIap()

    override fun onDestroy() {
        scope.cancel()
    }

    companion object {
        /**
         * Request code passed to sign-in so its result can be told apart from other results.
         */
        const val SUBSCRIPTION_SIGN_IN_REQUEST = 1006
    }
}
