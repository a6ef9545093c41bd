package app.purchase.presenter

import android.view.View
import app.configuration.ConfigurationRepository
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.FollowItemContract
import app.interactor.ReaderView
import app.magazines.base.common.domain.repository.remote.EntitlementApiRepository
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.modules.base.core.data.remote.subscriptions.access.state.SubscriptionAccessState
import app.modules.base.core.presentation.issue.model.Category
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.modules.base.core.presentation.issue.model.IssueView
import app.navigation.IssueNavigator
import app.purchase.billing.BillingFlowCallback
import app.purchase.view.MagazineProfilePresenter
import app.purchase.view.MagazineProfileView
import app.remote.dto.resource.EntitlementDto
import app.remote.dto.resource.Issue
import app.remote.dto.resource.IssueRequest
import app.resources.ResourcesRepository
import app.toc.model.FollowStatus
import app.toc.model.FollowableResource
import app.toc.model.IssueListEntity
import app.toc.model.RecommendationListEntity
import app.user.UserManagerRepository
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

/**
 * Loads the issue and its publication from the backend, asks the backend whether the signed-in
 * reader may read the issue, and shows the buttons that follow from it: read when entitled,
 * otherwise the issue's price and the publication's subscriptions.
 */
class MagazineProfilePresenterImpl(
    private val view: MagazineProfileView,
    private val navigator: IssueNavigator,
    private val interactor: ReaderView,
    private val newsstandsApiRepository: NewsstandsApiRepository,
    private val entitlementApiRepository: EntitlementApiRepository,
    private val followItemInteractor: FollowItemContract,
    private val libraryDao: LibraryDao,
    private val userManagerRepository: UserManagerRepository,
    private val configurationRepository: ConfigurationRepository,
    private val resourcesRepository: ResourcesRepository,
    coroutineDispatchers: CoroutineDispatchers
) : MagazineProfilePresenter {

    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.main)

    override var purchaseMode: BillingFlowCallback? = null
    override val hasShareOption: Boolean get() = configurationRepository.hasBranchIo()
    override val hasFollowPublication: Boolean
        get() = configurationRepository.isFollowPublicationEnabled() && userManagerRepository.isUserLogged()

    private var issueDetail: IssueDetailView? = null
    private var campaignCode: String? = null
    private var isEntitled = false
    private var isFree = false
    private var followStatus: FollowStatus? = null

    override fun isGooglePurchase(): Boolean = interactor.shouldHandleGooglePurchase()

    override fun getIssueDetail(publicationId: Int, issueId: Int?, campaignCode: String?) {
        this.campaignCode = campaignCode
        view.render(IssueProfileStatus.ShowLoading(true))
        scope.launch {
            try {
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
                if (!view.isRecreatingView) {
                    interactor.trackOpenIssueProfileEvent(issue.id, publication.publicationId, publication.name ?: "", view.getSourceScreen())
                }
                if (view.openReaderFromIntent && isEntitled) readIssue()
                loadToc(issue.id, publication.publicationId)
                loadRecommendations(publication.publicationId)
                loadFollowStatus(publication.publicationId)
            } catch (e: Exception) {
                view.render(IssueProfileStatus.HideLoading)
                view.render(IssueProfileStatus.Error(errorType(e)))
            }
        }
    }

    override fun refreshMagazineStatus() {
        issueDetail?.let { getIssueDetail(it.publicationId, it.issueId, campaignCode) }
    }

    private fun distributionPlatform() = if (isGooglePurchase()) GOOGLE_PLAY_PLATFORM else WEB_PLATFORM

    private fun mapToIssueDetailView(issue: Issue, publication: IssueRequest) = IssueDetailView(
        issue.id, publication.publicationId, issue.name, publication.name, issue.coverImage,
        issue.description?.takeIf { it.isNotEmpty() } ?: publication.description,
        publication.categories.map { Category(it.id, it.name ?: "") },
        publication.country.name, publication.locale.name, publication.frequency, publication.publisher.name
    )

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
        isEntitled = userManagerRepository.isUserLogged() &&
            entitlementApiRepository.verification(userManagerRepository.getUserId(), issue.id)?.isAllow == true
        if (isEntitled) {
            view.render(IssueProfileStatus.SingleIssue(resourcesRepository.getString(R.string.read_button)))
            view.render(IssueProfileStatus.Subscription(null))
            return
        }
        val price = issue.priceDtos.firstOrNull()
        isFree = price?.displayPrice == 0.0
        when {
            price == null -> view.render(IssueProfileStatus.SingleIssue(null))
            price.displayPrice == 0.0 ->
                view.render(IssueProfileStatus.SingleIssue(resourcesRepository.getString(R.string.add_library_button), isFree = true))
            else -> view.render(
                IssueProfileStatus.SingleIssue(resourcesRepository.getString(R.string.buy_issue_button), format(price), isFree = false)
            )
        }
        val subscription = publication.subscriptionDtos.firstOrNull()
        view.render(
            IssueProfileStatus.Subscription(
                subscription?.let { resourcesRepository.getString(R.string.subscribe_button) },
                subscription?.prices?.firstOrNull()?.let { format(it) },
                subscription?.product?.credits
            )
        )
    }

    private fun format(price: EntitlementDto): String? {
        val amount = price.displayPrice ?: return null
        return NumberFormat.getCurrencyInstance().apply {
            price.displayCurrency?.code?.let { currency = Currency.getInstance(it) }
        }.format(amount)
    }

    private suspend fun loadToc(issueId: Int, publicationId: Int) {
        val toc = try {
            interactor.getIssueTocInformationList(issueId)
        } catch (e: Exception) {
            null
        }
        if (toc != null && toc.items.isNotEmpty()) {
            view.showTocList(IssueListEntity().apply { items = toc.items }, issueId, publicationId)
        }
        view.hideTocListGhostModeView()
    }

    private suspend fun loadRecommendations(publicationId: Int) {
        view.showRecommendationsListGhostModeView()
        val recommendations = try {
            interactor.getRecommendations(publicationId)
        } catch (e: Exception) {
            null
        }
        if (!recommendations.isNullOrEmpty()) {
            view.showRecommendedIssues(RecommendationListEntity(recommendations))
            interactor.trackShowRecommendActionEventYusp(recommendations)
        }
        view.hideRecommendationsListGhostModeView()
    }

    private suspend fun loadFollowStatus(publicationId: Int) {
        if (!hasFollowPublication) return
        try {
            followStatus = followItemInteractor.getFollowStatus(publicationResource(), publicationId).firstOrNull()
            view.showFollowPublication(followStatus?.isFollowing == true)
        } catch (e: Exception) {
            view.render(IssueProfileStatus.Error(IssueErrorType.FollowPublicationError))
        }
    }

    private fun publicationResource() = FollowableResource.PublicationResource(
        view.getSourceScreen(), issueDetail?.publicationName ?: "", issueDetail?.categories?.firstOrNull()?.id ?: 0
    )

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

    override val onClickSingleIssueButton: (Boolean) -> Unit = { read ->
        when {
            read && isEntitled -> readIssue()
            read -> refreshMagazineStatus()
            else -> buyIssue()
        }
    }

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
     * through the purchase flow of the purchase screens.
     */
    private fun buyIssue() {
        val detail = issueDetail ?: return
        if (!userManagerRepository.isUserLogged()) return navigator.navigateToSignIn(view.getSignInTitle(), view.getSourceScreen())
        if (isFree) view.showFreePurchaseDialog(detail)
    }

    override val onClickSubscriptionButton: (String?) -> Unit = { campaign ->
        issueDetail?.let { detail ->
            if (campaign != null) campaignCode = campaign
            view.showMagazineSubscriptionOptions(
                detail,
                if (userManagerRepository.isUserLogged()) SubscriptionAccessState.NoAccess else SubscriptionAccessState.NotLogged,
                null
            )
        }
    }

    override fun processBillingFlowResponse(responseCode: Int, purchases: List<Purchase>?) {
        purchaseMode = null
    }

    /** Adds the free issue to the reader's library (a checkout), then shows the issue as owned. */
    override fun makeFreePurchase() {
        val detail = issueDetail ?: return
        view.render(IssueProfileStatus.ShowLoading(false))
        scope.launch {
            try {
                entitlementApiRepository.checkout(userManagerRepository.getUserId(), detail.issueId, SINGLE_ISSUE_PRODUCT, false)
                interactor.trackClickCheckout(detail.publicationId, detail.issueId, detail.publicationName ?: "")
                view.confirmMagazineCheckout()
                refreshMagazineStatus()
            } catch (e: Exception) {
                view.render(IssueProfileStatus.HideLoading)
                view.render(IssueProfileStatus.Error(IssueErrorType.CheckoutError))
            }
        }
    }

    override fun onClickShareButton() {
        val detail = issueDetail ?: return
        interactor.shareMagazine(detail.issueId, detail.issueName ?: "", detail.publicationId, detail.publicationName ?: "")
    }

    override fun cancelDownload() {
        issueDetail?.let { interactor.cancelDownload(it.issueId) }
    }

    override fun openIssueCover(view: View, publicationName: String, coverImage: String) {}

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

    override val openIssueDetail: (IssueView, View, String, Int, String) -> Unit = { issue, _, sourceScreen, position, type ->
        issueDetail?.let { interactor.trackClickIssueProfileCard(issue.publicationId, issue.issueId, position, type, sourceScreen) }
        navigator.navigateToIssueDetail(issue, sourceScreen)
    }

    override val openTocList: (Int, Int) -> Unit = { issueId, publicationId ->
        interactor.trackOpenTocListClickEvent(issueId, publicationId)
        navigator.navigateToTocList(issueId, publicationId)
    }

    override val openTocStory: (Int, Int, String, Int, Int) -> Unit = { storyId, position, type, issueId, publicationId ->
        interactor.trackClickIssueProfileCard(publicationId, issueId, position, type, view.getSourceScreen(), storyId)
        scope.launch {
            try {
                interactor.openArticle(issueId, storyId)
            } catch (e: Exception) {
                view.showDownloadError(e)
            }
        }
    }

    override val openRecommendationsList: (String, Int) -> Unit = { title, publicationId ->
        navigator.navigateToRecommendationsIssueList(title, publicationId)
    }

    private fun errorType(e: Exception) =
        if (e is CalnovoErrorType.NetworkError) IssueErrorType.NetworkError else IssueErrorType.UnexpectedError

    override fun onDestroy() {
        scope.cancel()
    }

    companion object {
        private const val SINGLE_ISSUE_PRODUCT = 1
        private const val RECENT = 0
        private const val SPECIAL = 1
        private const val WEB_PLATFORM = 1
        private const val GOOGLE_PLAY_PLATFORM = 3
    }
}
