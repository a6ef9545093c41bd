/*
 * Drives the storefront screen: loadStorefront shows a placeholder, fetches the lists through
 * StorefrontInteractor inside runTask, then either hands them to the view or reports a network or
 * generic error. Click handlers turn banner, issue, story, recommendation and "view all" taps into
 * navigator calls, some after firing analytics tracking first. Opening a story runs as its own
 * task with a loading indicator that is hidden on both outcomes. Retry and swipe-to-refresh both
 * reuse loadStorefront, and cancelling loading tears the presenter down through onDestroy.
 */
package storefront.presenter

import android.util.SparseArray
import app.interactor.RecommendationsInteractor
import app.reader.IssueManager as SdkInteractor
import app.interactor.StorefrontInteractor
import app.core.base.common.domain.model.CampaignIssueBannerEntity
import app.core.base.common.domain.model.CategoryBannerEntity
import app.toc.model.ContentEntity
import app.core.base.common.domain.model.DeepLinkBannerEntity
import app.toc.model.ExternalLinkEntity
import app.core.base.common.domain.model.IssueListBannerEntity
import app.toc.model.RecyclerEntity
import app.toc.model.StoryEntity
import app.core.base.common.domain.model.ProductBannerEntity
import app.core.base.common.domain.model.StaticBannerEntity
import app.domain.repository.sharing.SharingOrigin
import app.modules.base.core.presentation.issue.model.IssueView
import com.app.baseapplication.common.presentation.storefront.view.StorefrontPageView
import com.app.baseapplication.common.presentation.storefront.view.StorefrontPresenterContract
import app.network.NetworkErrorChecker
import app.navigation.AppNavigator
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import com.app.core.navigation.extras.IssueDetailExtras
import app.configuration.ConfigurationRepository
import app.user.UserManagerRepository
import app.review.ReviewInteractor
import com.audiencemedia.app286.R
import com.calnovo.sdk.R as SdkR

class StorefrontPresenter(
    private val storefrontInteractor: StorefrontInteractor,
    private var view: StorefrontPageView,
    private val navigator: AppNavigator,
    private val calnovoSdkInteractor: SdkInteractor,
    private val recommendationsInteractor: RecommendationsInteractor,
    private val configurationRepository: ConfigurationRepository,
    private val reviewInteractor: ReviewInteractor,
    private val userManagerRepository: UserManagerRepository,
    private val coroutineDispatchers: CoroutineDispatchers
) : BasePresenter(), StorefrontPresenterContract {

    /**
     * Ghost mode is shown before the request starts, and both the success and error handlers call
     * view.hideLoading, so the placeholder is cleared however the task finishes.
     */
    override fun loadStorefront() {
        view.showGhostMode()
        runTask(
            { storefrontInteractor.getStorefront() },
            onSuccess = ::onStorefrontLoaded,
            onError = ::onStorefrontRequestError,
            coroutineDispatchers = coroutineDispatchers
        )
    }

    /**
     * The review request is made only after the lists reach the view, so a failed load never
     * triggers it.
     */
    private fun onStorefrontLoaded(storefrontLists: List<RecyclerEntity>) {
        view.hideLoading()
        view.loadStorefrontLists(storefrontLists)
        reviewInteractor.requestReview()
    }

    /**
     * Failures are split by NetworkErrorChecker into two view callbacks, so the screen can show
     * different messages for connectivity problems and for anything else.
     */
    private fun onStorefrontRequestError(throwable: Throwable) {
        view.hideLoading()
        if (NetworkErrorChecker.isNetworkError(throwable)) {
            view.onNetworkError()
        } else {
            view.onUnexpectedError()
        }
    }

    override fun onClickBannerItem(bannerItem: ContentEntity) {
        // userId is null for anonymous users; of the banner branches below, only the issue list
        // branch passes it on.
        val userId = if (userManagerRepository.isUserLogged()) userManagerRepository.getUserId() else null

        // The when is used as a statement, so a ContentEntity of a type not listed here does
        // nothing, as does a static banner. Missing text fields become empty strings through
        // orEmpty. For a product banner, a targetKey of "12" opens the subscription dialog with
        // offer 12, and a null targetKey sends -1.
        when (bannerItem) {
            is CategoryBannerEntity -> navigator.navigateToCategoryIssueList(
                categoryId = bannerItem.actionId.orEmpty().toInt(),
                categoryName = bannerItem.title.orEmpty()
            )
            is IssueListBannerEntity -> navigator.navigateToIssueList(
                listCode = bannerItem.actionId.orEmpty(),
                listTitle = bannerItem.title.orEmpty(),
                listType = bannerItem.type.orEmpty(),
                entityId = 0,
                userId = userId
            )
            is CampaignIssueBannerEntity -> navigator.navigateToCampaignList(
                pageTitle = bannerItem.title.orEmpty(),
                campaignListId = bannerItem.actionId.orEmpty(),
                campaignCode = bannerItem.campaignCode.orEmpty()
            )
            is ExternalLinkEntity -> navigator.navigateToUrl(
                url = bannerItem.openExternalUrl.orEmpty()
            )
            is StaticBannerEntity -> { /* no-op */ }
            is ProductBannerEntity -> navigator.navigateToHomeAndOpenSubscriptionDialog(
                selectedOfferId = bannerItem.targetKey?.toInt() ?: -1
            )
            is DeepLinkBannerEntity -> navigator.navigateToDeepLinkActivity(bannerItem.targetKey)
        }
    }

    /**
     * Passes the issue view and the source screen to the issue detail screen under two fixed extra
     * keys.
     */
    override fun onClickIssueItem(publicationId: Any?, issueView: IssueView, sourceScreen: String) {
        navigator.navigateToIssueDetail(
            publicationId,
            IssueDetailExtras(
                "EXTRA_ISSUE_VIEW" to issueView,
                "EXTRA_AN_EVENT_OPEN_ISSUE_SOURCE_SCREEN_VALUE" to sourceScreen
            )
        )
    }

    override fun onClickRecommendationItem(
        publicationId: Any?,
        issueView: IssueView,
        sourceScreen: String)
    {
        // Tracking is started before navigation with no success or error handler, so its outcome
        // does not affect the navigation. It uses the publicationId from issueView, not the
        // untyped publicationId parameter.
        trackRecClickEventYusp("A_MAIN_RECO", issueView.publicationId)
        navigator.navigateToIssueDetail(
            publicationId,
            IssueDetailExtras(
                "EXTRA_ISSUE_VIEW" to issueView,
                "EXTRA_AN_EVENT_OPEN_ISSUE_SOURCE_SCREEN_VALUE" to sourceScreen
            )
        )
    }

    /**
     * Cancelling the load ends the presenter through BasePresenter.onDestroy.
     */
    override fun onLoadingCancelled() = onDestroy()

    /**
     * Refreshing repeats the full load, so the ghost placeholder is shown again.
     */
    override fun onSwipedToRefresh() = loadStorefront()

    override fun onClickStoryItem(storyEntity: StoryEntity) {
        // The indicator shown here is hidden in both the success and error handlers below.
        view.showLoading(false)

        runTask(
            {
                // Opens the story by its issueId and story id, tagging any later sharing with the
                // EXPLORE origin.
                calnovoSdkInteractor.openArticle(
                    storyEntity.issueId,
                    storyEntity.id,
                    SharingOrigin.EXPLORE
                )
            },
            onSuccess = { view.hideLoading() },
            onError = {
                view.hideLoading()
                onStoryRequestError(storyEntity, it)
            },
            coroutineDispatchers = coroutineDispatchers
        )
    }

    /**
     * The storyEntity is handed back so the view can tell which story failed, for example to offer
     * a retry.
     */
    private fun onStoryRequestError(storyEntity: StoryEntity, throwable: Throwable) {
        if (NetworkErrorChecker.isNetworkError(throwable)) {
            view.onGetStoryNetworkError(storyEntity)
        } else {
            view.onGetStoryUnexpectedError(storyEntity)
        }
    }

    override fun onViewAllClicked(
        listCode: String,
        listTitle: String,
        listType: String,
        entityId: Int
    ) {
        // Analytics parameters are keyed by string resource ids; the list id key comes from the
        // SDK resources and the list type key from the app resources.
        val sparseArray = SparseArray<String>()
        sparseArray.put(SdkR.string.an_param_list_id, listCode)
        sparseArray.put(R.string.an_param_list_type, listType)
        storefrontInteractor.trackOnViewAllClicked(R.string.an_click_list_view_all, sparseArray)

        // 0 and 3 open an issue list, 1 the articles, 4 the recommendations
        when (entityId) {
            0, 3 -> {
                val userId = if (userManagerRepository.isUserLogged())
                    userManagerRepository.getUserId() else null

                // The "followed_publications" list gets an extra favorites tracking event carrying
                // view.sourceScreen and opens the followed list; every other code for types 0 and
                // 3 opens a plain issue list.
                if (listCode == "followed_publications")
                {
                    val extras = SparseArray<String>()
                    extras.put(R.string.an_storefront, view.sourceScreen)
                    storefrontInteractor.trackOnFavoritesClicked(R.string.an_click_favorites_list, extras)

                    navigator.navigateToFollowedList(
                        listCode = listCode,
                        listTitle = listTitle,
                        listType = listType,
                        entityId = entityId,
                        userId = userId
                    )
                } else {
                    navigator.navigateToIssueList(
                        listCode = listCode,
                        listTitle = listTitle,
                        listType = listType,
                        entityId = entityId,
                        userId = userId
                    )
                } }
            1 -> {
                // Type 1 goes to the Explore tab when the configuration enables it, otherwise to
                // the featured articles list.
                if (configurationRepository.hasExploreTab()){
                    navigator.navigateToHomeAndSelectExploreTab()
                }else{
                    navigator.navigateToFeaturedArticlesList()
                }
                }
            // Only the title and entityId are forwarded here; listCode and listType are used just
            // for the tracking above.
            4 -> {
                navigator.navigateToRecommendationsIssueList(
                    listTitle = listTitle,
                    entityId = entityId
                )
                }
            else -> { /* no-op */ }
        }
    }

    /**
     * Retry reloads exactly like the first load.
     */
    fun onClickRetryButton() = loadStorefront()


    /**
     * The scenario id is always "A_MAIN_RECO" at the one call site; the task is run with no
     * handlers.
     */
    private fun trackRecClickEventYusp(scenarioId: String, publicationId: Int) {
        runTask({ recommendationsInteractor.trackRecClickEvent(scenarioId, publicationId) }, coroutineDispatchers = coroutineDispatchers)
    }

}
