/*
 * Drives the issue profile screen from backend data and purchase results. getIssueDetail loads the
 * publication, then the issue, and stores the mapped IssueDetailView in issueDetail. The later
 * read, buy, follow, share and checkout actions read issueDetail and do nothing while it is null.
 * showStatus sets isEntitled and isFree, which decide what the single-issue button and story taps
 * do. A Play purchase records purchaseMode before its billing flow starts, and
 * processBillingFlowResponse consumes that mode once and hands an OK purchase to completePurchase.
 * All work runs in one coroutine scope, which onDestroy cancels.
 */
package app.purchase.presenter

import android.view.View
import app.configuration.ConfigurationRepository
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.FollowItemContract
import app.interactor.PurchaseInteractor
import app.interactor.MagazineProfileInteractor
import app.magazines.base.common.domain.repository.remote.EntitlementApiRepository
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.modules.base.core.data.remote.subscriptions.access.state.SubscriptionAccessState
import app.modules.base.core.presentation.issue.model.Category
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.modules.base.core.presentation.issue.model.IssueView
import app.navigation.IssueNavigator
import app.purchase.billing.BillingFlowCallback
import app.purchase.mapper.PurchaseInfoMapper
import app.purchase.model.PriceInfo
import app.purchase.model.ProductView
import app.purchase.view.MagazineProfilePresenter
import app.purchase.view.MagazineProfileView
import app.reader.IssueManager
import app.remote.dto.resource.EntitlementDto
import app.remote.dto.resource.Issue
import app.remote.dto.resource.IssueRequest
import app.resources.ResourcesRepository
import app.toc.model.FollowStatus
import app.toc.model.FollowableResource
import app.toc.model.IssueListEntity
import app.toc.model.RecommendationListEntity
import app.user.UserManagerRepository
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.issue.view.custom.IssueErrorType
import com.calnovo.baseapplication.common.presentation.issue.view.custom.IssueProfileStatus
import com.calnovo.common.domain.exception.CalnovoErrorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.text.NumberFormat
import java.util.Currency
import java.util.Date

/**
 * Loads the issue and its publication from the backend, asks the backend whether the signed-in
 * reader may read the issue, and shows the buttons that follow from it: read when entitled,
 * otherwise the issue's price and the publication's subscriptions.
 */
class MagazineProfilePresenterImpl(
    private val view: MagazineProfileView,
    private val navigator: IssueNavigator,
    private val interactor: MagazineProfileInteractor,
    private val newsstandsApiRepository: NewsstandsApiRepository,
    private val entitlementApiRepository: EntitlementApiRepository,
    private val followItemInteractor: FollowItemContract,
    private val libraryDao: LibraryDao,
    private val userManagerRepository: UserManagerRepository,
    private val configurationRepository: ConfigurationRepository,
    private val resourcesRepository: ResourcesRepository,
    private val purchaseInteractor: PurchaseInteractor,
    coroutineDispatchers: CoroutineDispatchers,
    private val purchaseInfoMapper: PurchaseInfoMapper,
    private val issueManager: IssueManager
) : MagazineProfilePresenter {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope or the other launches.
     * Launches run on the main dispatcher, so their view calls and field writes happen there.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.main)

    /**
     * Set only just before buyIssue launches a Play billing flow. While it is null, billing
     * results that reach processBillingFlowResponse are dropped.
     */
    override var purchaseMode: BillingFlowCallback? = null
    override val hasShareOption: Boolean get() = configurationRepository.hasBranchIo()
    /**
     * loadFollowStatus checks this again, so the follow status is fetched only for a signed-in
     * reader with the feature configured.
     */
    override val hasFollowPublication: Boolean
        get() = configurationRepository.isFollowPublicationEnabled() && userManagerRepository.isUserLogged()

    /**
     * Null until the first load succeeds. A failed refresh keeps the detail already shown.
     */
    private var issueDetail: IssueDetailView? = null
    private var campaignCode: String? = null
    /**
     * Written by showStatus on each load. A signed-out reader is never entitled.
     */
    private var isEntitled = false
    /**
     * True only when the issue's first price is exactly 0.0. An entitled load returns before this
     * is written, so the previous value stays.
     */
    private var isFree = false
    private var followStatus: FollowStatus? = null

    override fun isGooglePurchase(): Boolean = interactor.shouldHandleGooglePurchase()

    /**
     * The campaign code is stored first so that refreshMagazineStatus can reuse it. The
     * publication is fetched before the issue because a null issueId falls back to the
     * publication's latest issue. Any exception up to and including showStatus hides the spinner
     * and renders an error.
     */
    override fun getIssueDetail(publicationId: Int, issueId: Int?, campaignCode: String?) {
        this.campaignCode = campaignCode
        view.render(IssueProfileStatus.ShowLoading(true))
        scope.launch {
            try {
                // The !! throws when there is no current cydenex. The catch below then shows
                // UnexpectedError, because that exception is not the network error type.
                val cydenexId = libraryDao.getCurrentCydenex()!!.id
                val publication = newsstandsApiRepository.getPublication(
                    cydenexId, publicationId, distributionPlatform(), userManagerRepository.getCountryCode(),
                    userManagerRepository.getStateCode(), null, campaignCode
                )
                val issue = newsstandsApiRepository.getIssue(
                    cydenexId, issueId ?: publication.latestIssue.id, distributionPlatform(), userManagerRepository.getCountryCode(),
                    userManagerRepository.getStateCode(), null, campaignCode
                )
                val detail = mapToIssueDetailView(issue, publication)
                issueDetail = detail
                view.showIssueData(detail)
                showLists(publication, issue.id)
                showStatus(issue, publication)
                view.render(IssueProfileStatus.HideLoading)
                // Skipped while the view is being recreated, so a rotation does not record a
                // second open.
                if (!view.isRecreatingView) {
                    interactor.trackOpenIssueProfileEvent(issue.id, publication.publicationId, publication.name ?: "", view.openIssueSourceScreen)
                }
                // Runs after showStatus so that isEntitled is current. A reader who is not
                // entitled stays on the profile even when the intent asked for the reader.
                if (view.openReaderFromIntent && isEntitled) readIssue()
                // These three run one after another in the same coroutine, after the spinner is
                // hidden. Each one catches its own load failure, so a missing table of contents
                // does not stop the recommendations or the follow status.
                loadToc(issue.id, publication.publicationId)
                loadRecommendations(publication.publicationId)
                loadFollowStatus(publication.publicationId)
            } catch (e: Exception) {
                view.render(IssueProfileStatus.HideLoading)
                view.render(IssueProfileStatus.Error(errorType(e)))
            }
        }
    }

    /**
     * Reloads with the ids of the detail already shown, so a profile opened on the latest issue
     * stays on that issue. It also re-runs showStatus, for example after a checkout.
     */
    override fun refreshMagazineStatus() {
        issueDetail?.let { getIssueDetail(it.publicationId, it.issueId, campaignCode) }
    }

    /**
     * The platform number sent with both backend requests: Play when Play handles purchases here,
     * web otherwise.
     */
    private fun distributionPlatform() = if (isGooglePurchase()) GOOGLE_PLAY_PLATFORM else WEB_PLATFORM

    /**
     * An empty or null issue description falls back to the publication's, and a category with no
     * name gets "". Only the first price DTO becomes a PriceInfo, with a missing id, product id or
     * amount turned into 0 or 0.0. An issue with no price therefore has price null, and a Play
     * purchase of it stops at the missing sku.
     */
    private fun mapToIssueDetailView(issue: Issue, publication: IssueRequest) = IssueDetailView(
        issue.id, publication.publicationId, issue.name, publication.name, issue.coverImage,
        issue.description?.takeIf { it.isNotEmpty() } ?: publication.description,
        publication.categories.map { Category(it.id, it.name ?: "") },
        publication.country.name, publication.locale.name, publication.frequency, publication.publisher.name,
        productView = issue.productDto?.let { ProductView(it.id.toInt(), name = it.name, credits = it.credits) },
        price = issue.priceDtos.firstOrNull()?.let {
            PriceInfo(it.id ?: 0, productId = it.productId ?: 0, displayPrice = it.displayPrice ?: 0.0, currencyCode = it.displayCurrency?.code, sku = it.sku)
        },
        latestIssueId = publication.latestIssue.id, latestIssueName = publication.latestIssue.name,
        latestIssueCover = publication.latestIssue.coverImage
    )

    /**
     * Leaves out the current issue, then splits the rest by classification. Example: issues 5, 6
     * and 7 with classifications 0, 0 and 1, shown on issue 6, give recent [5] and special [7]. An
     * empty list is not sent to the view, the list code is the classification number as text, and
     * the ghost view is hidden either way.
     */
    private fun showLists(publication: IssueRequest, issueId: Int) {
        val others = publication.issues.filter { it.id != issueId }
        fun list(classification: Int) = others.filter { it.classification == classification }.map {
            IssueView(it.id, publication.publicationId, it.name, it.coverImage, publication.name)
        }
        list(RECENT).takeIf { it.isNotEmpty() }?.let { view.showRecentIssuesList(IssueListEntity(it).apply { code = RECENT.toString() }) }
        list(SPECIAL).takeIf { it.isNotEmpty() }?.let { view.showSpecialIssuesList(IssueListEntity(it).apply { code = SPECIAL.toString() }) }
        view.hideIssuesListGhostModeView()
    }

    /** The reader's buttons: read when the backend allows it, otherwise the prices on offer. */
    private suspend fun showStatus(issue: Issue, publication: IssueRequest) {
        // The verification request is made only for a signed-in reader. A null response, or an
        // isAllow that is not true, means not entitled.
        isEntitled = userManagerRepository.isUserLogged() &&
            entitlementApiRepository.verification(userManagerRepository.getUserId(), issue.id)?.isAllow == true
        if (isEntitled) {
            view.render(IssueProfileStatus.SingleIssue(resourcesRepository.getString(R.string.read_button)))
            // An entitled reader gets the subscription rendered with a null label.
            view.render(IssueProfileStatus.Subscription(null))
            return
        }
        // Only the first price counts. With no price, the code still falls through to the
        // subscription offer; a paid price shows its formatted amount.
        val price = issue.priceDtos.firstOrNull()
        isFree = price?.displayPrice == 0.0
        when {
            price == null -> view.render(IssueProfileStatus.SingleIssue(null))
            // the activity offers Read beside it instead of the subscription
            price.displayPrice == 0.0 ->
                return view.render(IssueProfileStatus.SingleIssue(resourcesRepository.getString(R.string.add_library_button), isFree = true))
            else -> view.render(
                IssueProfileStatus.SingleIssue(resourcesRepository.getString(R.string.buy_issue_button), format(price), isFree = false)
            )
        }
        // Only the first subscription and its first price are offered. With no subscription, every
        // part is null.
        val subscription = publication.subscriptionDtos.firstOrNull()
        view.render(
            IssueProfileStatus.Subscription(
                subscription?.let { resourcesRepository.getString(R.string.subscribe_button) },
                subscription?.prices?.firstOrNull()?.let { format(it) },
                subscription?.product?.credits
            )
        )
    }

    /**
     * Returns null when the DTO has no display price. Otherwise it formats in the device's default
     * locale, and in the given currency when there is a code: 4.99 with EUR in a US locale gives
     * €4.99. An unknown code makes Currency.getInstance throw, which ends showStatus and reaches
     * getIssueDetail's catch.
     */
    private fun format(price: EntitlementDto): String? {
        val amount = price.displayPrice ?: return null
        return NumberFormat.getCurrencyInstance().apply {
            price.displayCurrency?.code?.let { currency = Currency.getInstance(it) }
        }.format(amount)
    }

    /**
     * A failed table-of-contents request counts as none. Only a non-empty one is shown, coded by
     * the issue id, and the ghost view is hidden in every case.
     */
    private suspend fun loadToc(issueId: Int, publicationId: Int) {
        val toc = try {
            interactor.getIssueTocInformationList(issueId)
        } catch (e: Exception) {
            null
        }
        if (toc != null && toc.items.isNotEmpty()) {
            view.showTocList(IssueListEntity().apply { items = toc.items; code = issueId.toString() }, issueId, publicationId)
        }
        view.hideTocListGhostModeView()
    }

    /**
     * Shows the ghost view first and treats a failure as no recommendations. Only recommendations
     * that are actually shown get tracked.
     */
    private suspend fun loadRecommendations(publicationId: Int) {
        view.showRecommendationsListGhostModeView()
        val recommendations = try {
            interactor.getRecommendations(publicationId)
        } catch (e: Exception) {
            null
        }
        if (!recommendations.isNullOrEmpty()) {
            view.showRecommendedIssues(RecommendationListEntity(recommendations).apply { code = publicationId.toString() })
            interactor.trackShowRecommendActionEventYusp(recommendations)
        }
        view.hideRecommendationsListGhostModeView()
    }

    /**
     * Takes the first status returned, and none means not following. A failure shows
     * FollowPublicationError but does not stop the rest of the load.
     */
    private suspend fun loadFollowStatus(publicationId: Int) {
        if (!hasFollowPublication) return
        try {
            followStatus = followItemInteractor.getFollowStatus(publicationResource(), publicationId).firstOrNull()
            view.showFollowPublication(followStatus?.isFollowing == true)
        } catch (e: Exception) {
            view.render(IssueProfileStatus.Error(IssueErrorType.FollowPublicationError))
        }
    }

    /**
     * Before the first load, falls back to an empty name and category id 0. After it, uses the
     * first category's id.
     */
    private fun publicationResource() = FollowableResource.PublicationResource(
        view.getSourceScreen(), issueDetail?.publicationName ?: "", issueDetail?.categories?.firstOrNull()?.id ?: 0
    )

    /**
     * Disables the button first. When already following, the stored status id is deleted and
     * followStatus becomes null; otherwise the first status returned by the add is kept. On
     * failure, the button is enabled again and followStatus keeps its old value.
     */
    override fun onClickFollowPublicationButton() {
        val detail = issueDetail ?: return
        view.followPublicationStatus(false)
        scope.launch {
            try {
                val current = followStatus
                followStatus = if (current?.isFollowing == true) {
                    followItemInteractor.deleteFollowItem(listOf(current.id), publicationResource(), listOf(detail.publicationId))
                    null
                } else {
                    followItemInteractor.addFollowItem(publicationResource(), detail.publicationId).firstOrNull()
                }
                view.showFollowPublication(followStatus?.isFollowing == true)
            } catch (e: Exception) {
                view.followPublicationStatus(true)
                view.render(IssueProfileStatus.Error(IssueErrorType.FollowPublicationError))
            }
        }
    }

    /**
     * The flag is true for the Read or add-to-library button. An entitled reader goes straight to
     * the reader, a signed-out reader is sent to sign in, and false always goes to buyIssue.
     */
    override val onClickSingleIssueButton: (Boolean) -> Unit = { read ->
        when {
            read && isEntitled -> readIssue()
            // a free issue's Read: the signed-in reader adds it to the library and reads it
            read -> if (userManagerRepository.isUserLogged()) checkout(read = true)
                else navigator.navigateToSignIn(view.getSignInTitle(), view.getSourceScreen())
            else -> buyIssue()
        }
    }

    /**
     * Opens the reader for the stored issue and shows any failure as a download error. The
     * checkout path passes true where this passes false.
     */
    private fun readIssue() {
        val detail = issueDetail ?: return
        scope.launch {
            try {
                interactor.openReader(detail.issueId, detail.publicationId, false)
            } catch (e: Exception) {
                view.showDownloadError(e)
            }
        }
    }

    /**
     * A signed-out reader signs in first. A free issue is offered to the library; a paid one goes
     * through Play billing, or through the card and PayPal checkout when Play doesn't handle purchases.
     */
    private fun buyIssue() {
        val detail = issueDetail ?: return
        if (!userManagerRepository.isUserLogged()) return navigator.navigateToSignIn(view.getSignInTitle(), view.getSourceScreen())
        if (isFree) return view.showFreePurchaseDialog(detail)
        // Without Play, the mapper's purchase info opens the card and PayPal payment screen. A
        // null result does nothing; ?: Unit only completes the expression.
        if (!isGooglePurchase()) return purchaseInfoMapper.mapFromIssuePurchaseInfo(detail)?.let { navigator.navigateToPayment(it) } ?: Unit
        // A Play purchase with no sku ends here with no message.
        val sku = detail.price?.sku ?: return
        view.render(IssueProfileStatus.ShowLoading(false))
        scope.launch {
            try {
                val skuDetails = purchaseInteractor.getSkuDetails(sku, BillingFlowCallback.SINGLE_ISSUE)
                // Set only after the SKU details arrive, so a failed lookup leaves no mode and any
                // later billing result is ignored.
                purchaseMode = BillingFlowCallback.SINGLE_ISSUE
                view.render(IssueProfileStatus.HideLoading)
                view.launchGoogleBillingFlow(skuDetails)
            } catch (e: Exception) {
                view.render(IssueProfileStatus.HideLoading)
                view.render(IssueProfileStatus.Error(IssueErrorType.BillingUnavailableError))
            }
        }
    }

    /**
     * A null campaign keeps the earlier code; a non-null one replaces it for later refreshes.
     * Signed-in readers get NoAccess and others NotLogged. Nothing happens before the first load.
     */
    override val onClickSubscriptionButton: (String?) -> Unit = { campaign ->
        issueDetail?.let { detail ->
            if (campaign != null) campaignCode = campaign
            val showOptions = {
                view.showMagazineSubscriptionOptions(
                    detail,
                    if (userManagerRepository.isUserLogged()) SubscriptionAccessState.NoAccess else SubscriptionAccessState.NotLogged,
                    null
                )
            }
            // A subscription starts with the latest issue: on a back issue the reader is told first.
            if (detail.latestIssueId != detail.issueId) {
                // The options are passed to the dialog as showOptions instead of opening here. A
                // missing name or cover is sent as "".
                view.showMagazineSubscriptionWarningDialog(detail.publicationName ?: "", detail.latestIssueCover ?: "", showOptions)
            } else {
                showOptions()
            }
        }
    }

    /** Only a flow started here counts; the issue is owned once the backend has checked the purchase and granted it. */
    override fun processBillingFlowResponse(responseCode: Int, purchases: List<Purchase>?) {
        // Reads and clears the mode first. Each started flow's result is handled once, and a
        // result with no flow started here is dropped.
        val mode = purchaseMode ?: return
        purchaseMode = null
        val error = when (responseCode) {
            // OK hands the first purchase to completePurchase; an OK with no purchases shows
            // GoogleInAppError. A cancel shows nothing, the other codes map as listed, and unknown
            // codes give GoogleInAppError.
            BillingResponseCode.OK -> return purchases?.firstOrNull()?.let { completePurchase(it, mode) }
                ?: view.render(IssueProfileStatus.Error(IssueErrorType.GoogleInAppError))
            BillingResponseCode.USER_CANCELED -> return
            BillingResponseCode.ITEM_ALREADY_OWNED -> IssueErrorType.ItemAlreadyOwnedError
            BillingResponseCode.ITEM_UNAVAILABLE -> IssueErrorType.ItemUnavailableError
            BillingResponseCode.BILLING_UNAVAILABLE, BillingResponseCode.SERVICE_DISCONNECTED,
            BillingResponseCode.SERVICE_UNAVAILABLE -> IssueErrorType.BillingUnavailableError
            else -> IssueErrorType.GoogleInAppError
        }
        view.render(IssueProfileStatus.Error(error))
    }

    /**
     * Sends the first mapped purchase to the backend, with its purchase time converted from epoch
     * milliseconds and with the mode. It then verifies the entitlement for the issue, and
     * onPurchaseCompleted runs only after both succeed. A failure in either step hides the spinner
     * and shows GoogleInAppError.
     */
    private fun completePurchase(purchase: Purchase, mode: BillingFlowCallback) {
        val detail = issueDetail ?: return
        view.render(IssueProfileStatus.ShowLoading(false))
        scope.launch {
            try {
                purchaseInteractor.sendGooglePaymentToZenith(
                    Date(purchase.purchaseTime), purchaseInteractor.mapToGooglePurchase(listOf(purchase)).first(), mode, detail
                )
                purchaseInteractor.verifyEntitlement(detail.issueId)
                view.onPurchaseCompleted()
            } catch (e: Exception) {
                view.render(IssueProfileStatus.HideLoading)
                view.render(IssueProfileStatus.Error(IssueErrorType.GoogleInAppError))
            }
        }
    }

    /** Adds the free issue to the reader's library (a checkout), then shows the issue as owned. */
    override fun makeFreePurchase() = checkout(read = false)

    /** The checkout of the free issue, which the reader then reads where [read] says so. */
    private fun checkout(read: Boolean) {
        // Checks out the issue with product type SINGLE_ISSUE_PRODUCT, tracks it, confirms, then
        // refreshes so that showStatus reloads the entitlement. refreshMagazineStatus launches its
        // own coroutine, so the reader opens without waiting for that reload.
        val detail = issueDetail ?: return
        view.render(IssueProfileStatus.ShowLoading(false))
        scope.launch {
            try {
                entitlementApiRepository.checkout(userManagerRepository.getUserId(), detail.issueId, SINGLE_ISSUE_PRODUCT, false)
                interactor.trackClickCheckout(detail.publicationId, detail.issueId, detail.publicationName ?: "")
                view.confirmMagazineCheckout()
                refreshMagazineStatus()
                if (read) interactor.openReader(detail.issueId, detail.publicationId, true)
            } catch (e: Exception) {
                view.render(IssueProfileStatus.HideLoading)
                view.render(IssueProfileStatus.Error(IssueErrorType.CheckoutError))
            }
        }
    }

    override fun onClickShareButton() {
        val detail = issueDetail ?: return
        // Missing names are sent as "".
        interactor.shareMagazine(detail.issueId, detail.issueName ?: "", detail.publicationId, detail.publicationName ?: "")
    }

    override fun cancelDownload() {
        issueDetail?.let { interactor.cancelDownload(it.issueId) }
    }

    override fun openIssueCover(view: View, publicationName: String, coverImage: String) {}

    /**
     * Tracks with the ids it is given but navigates with the stored detail. Before the first load
     * it does neither.
     */
    override fun openIssueMoreInfo(issueId: Int, publicationId: Int) {
        val detail = issueDetail ?: return
        interactor.trackOpenIssueMoreInfoEvent(issueId, publicationId)
        navigator.navigateToIssueMoreInfo(detail)
    }

    override fun openIssueCategory(categoryId: Int, categoryTitle: String, issueId: String, publicationId: String) {
        interactor.trackOnOpenCategoryClick(issueId, publicationId)
        navigator.navigateToCategoryIssueList(categoryId, categoryTitle)
    }

    override val openPublicationIssueList: (Int, Int) -> Unit = { classification, publicationId ->
        navigator.navigateToPublicationIssueList(classification, publicationId, issueDetail?.publicationName)
    }

    /**
     * The click is tracked only once the detail has loaded, but navigation happens either way.
     */
    override val openIssueDetail: (IssueView, View, String, Int, String) -> Unit = { issue, _, sourceScreen, position, type ->
        issueDetail?.let { interactor.trackClickIssueProfileCard(issue.publicationId, issue.issueId, position, type, sourceScreen) }
        navigator.navigateToIssueDetail(issue, sourceScreen)
    }

    override val openTocList: (Int, Int) -> Unit = { issueId, publicationId ->
        interactor.trackOpenTocListClickEvent(issueId, publicationId)
        navigator.navigateToTocList(issueId, publicationId)
    }

    /**
     * Tracks the tap first, then picks the opener by isEntitled. A failure of either opener is
     * shown as a download error.
     */
    override val openTocStory: (Int, Int, String, Int, Int) -> Unit = { storyId, position, type, issueId, publicationId ->
        interactor.trackClickIssueProfileCard(publicationId, issueId, position, type, view.getSourceScreen(), storyId)
        scope.launch {
            try {
                // an owner reads the story in the reader, as the table of contents opens it; else its article opens as a preview
                if (isEntitled) issueManager.openStoryById(issueId, storyId) else interactor.openArticle(issueId, storyId)
            } catch (e: Exception) {
                view.showDownloadError(e)
            }
        }
    }

    override val openRecommendationsList: (String, Int) -> Unit = { title, publicationId ->
        navigator.navigateToRecommendationsIssueList(title, publicationId)
    }

    /**
     * Only the network error type maps to NetworkError. Every other exception, the !! failure
     * included, gives UnexpectedError.
     */
    private fun errorType(e: Exception) =
        if (e is CalnovoErrorType.NetworkError) IssueErrorType.NetworkError else IssueErrorType.UnexpectedError

    /**
     * Stops pending loads, purchases and checkouts. A cancelled scope cannot launch again, so
     * later clicks start nothing.
     */
    override fun onDestroy() {
        scope.cancel()
    }

    /**
     * RECENT and SPECIAL are compared with each issue's classification. The platform numbers go to
     * the backend requests, and SINGLE_ISSUE_PRODUCT is the product type passed to checkout.
     */
    companion object {
        private const val SINGLE_ISSUE_PRODUCT = 1
        private const val RECENT = 0
        private const val SPECIAL = 1
        private const val WEB_PLATFORM = 1
        private const val GOOGLE_PLAY_PLATFORM = 3
    }
}
