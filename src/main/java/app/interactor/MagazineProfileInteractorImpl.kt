/*
 * Backs the magazine issue profile screen: it fetches the table of contents and recommendations,
 * opens the reader or an article through the IssueManager, shares issues and reports analytics.
 * Opening content also notifies the ReviewInteractor. Most tracking methods build a SparseArray
 * keyed by string-resource ids and pass it to the AnalyticsRepository, while
 * trackOpenIssueProfileEvent resolves its keys to text and goes through AnalyticsEventTracker.
 * Recommendation-engine events start through CoroutineLauncher on the injected dispatchers.
 * Purchase clicks are routed by BillingFlowCallback to single-issue or subscription helpers, which
 * each send two click events from one attribute array that is extended between the sends.
 */
package app.interactor

import android.util.SparseArray
import app.analytics.AnalyticsEventTracker
import app.purchase.billing.BillingFlowCallback
import app.configuration.ConfigurationRepository
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.util.coroutine.CoroutineLauncher
import app.drawable.core.text.StringUtils
import app.modules.base.core.presentation.issue.model.IssueView
import app.issue.model.PromoType
import app.issue.model.PromoType.PromoTypeFree
import app.issue.model.PromoType.PromoTypeRecurrentPayment
import app.issue.model.PromoType.PromoTypeSinglePayment
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.reader.IssueManager
import app.remote.dto.resource.SubscriptionDto
import app.resources.ResourcesRepository
import app.review.ReviewInteractor
import app.domain.repository.sharing.SharingOrigin
import app.domain.repository.sharing.SharingRepository
import app.toc.model.IssueShareLink
import app.toc.model.IssueTocInformation
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import com.calnovo.sdk.R as SdkR

/**
 * Holds no mutable state of its own; every method reads from the injected repositories, so calls
 * can come in any order.
 */
class MagazineProfileInteractorImpl(
    private val configurationRepository: ConfigurationRepository,
    private val recommendationsInteractor: RecommendationsInteractor,
    private val calnovoSdkRepository: IssueManager,
    private val calnovoAnalyticsRepository: AnalyticsRepository,
    private val resourcesRepository: ResourcesRepository,
    private val sharingRepository: SharingRepository,
    private val newsstandsDatabaseRepository: LibraryDao,
    private val newsstandsApiRepository: NewsstandsApiRepository,
    private val reviewInteractor: ReviewInteractor,
    private val coroutineDispatchers: CoroutineDispatchers
) : MagazineProfileInteractor {

    companion object {
        /**
         * Shared scenario id for the recommendation fetch, the "shown" event and the
         * recommendation click event.
         */
        private const val YUSP_SCENARIO_ID = "A_ITEM_YMAL"
    }

    /**
     * Whether Google in-app purchases are handled here is decided entirely by the configuration.
     */
    override fun shouldHandleGooglePurchase(): Boolean =
        configurationRepository.supportsGoogleIap()

    /**
     * Returns null without touching the database when the configuration hides the TOC. Otherwise
     * the non-null assertion throws if no current cydenex is stored.
     */
    override suspend fun getIssueTocInformationList(issueId: Int): IssueTocInformation? {
        if (configurationRepository.isTocHidden()) return null
        val cydenex = newsstandsDatabaseRepository.getCurrentCydenex()!!
        // The TOC lookup is scoped to the current cydenex read from the local database.
        return newsstandsApiRepository.getIssueTocInformationList(cydenex.id, issueId)
    }

    override fun cancelDownload(issueId: Int) {
        // Runs on a fresh set of default dispatchers rather than the injected ones
        CoroutineLauncher.launch({
            calnovoSdkRepository.cancelDownload(issueId)
        }, coroutineDispatchers = CoroutineDispatchers())
    }

    /**
     * Opens the article with a TOC sharing origin, then counts the open toward the review prompt
     * only after the open call returns.
     */
    override suspend fun openArticle(issueId: Int, articleId: Int) {
        calnovoSdkRepository.openArticle(issueId, articleId, SharingOrigin.TOC)
        reviewInteractor.onContentOpened()
    }

    /**
     * Opens the reader first, then sends the read click and the recommendation read event, then
     * counts the open for the review prompt. The publication id is passed as text because the
     * click helper takes a String.
     */
    override suspend fun openReader(issueId: Int, publicationId: Int, isCheckout: Boolean) {
        calnovoSdkRepository.openReader(issueId)
        trackOpenIssueClickEvent(issueId, publicationId.toString(), isCheckout)
        trackReadEventYusp(issueId, publicationId)
        reviewInteractor.onContentOpened()
    }

    override fun shareMagazine(
        issueId: Int,
        issueName: String,
        publicationId: Int,
        publicationName: String
    ) {
        // Sharing depends on Branch.io being configured; without it the call returns and nothing
        // is shared.
        if (!configurationRepository.hasBranchIo()) return
        sharingRepository.shareMagazineLink(
            IssueShareLink(
                issueId,
                issueName,
                publicationId,
                publicationName
            )
        )
    }

    /**
     * Null means recommendations are switched off, which is distinct from an empty list. When they
     * are on, the first page (index 1) of at most 25 items is requested for this class's scenario.
     */
    override suspend fun getRecommendations(publicationId: Int): List<IssueView>? {
        if (!recommendationsInteractor.getAreRecommendationsEnabled()) return null
        return recommendationsInteractor.getRecommendations(
            publicationId = publicationId,
            limit = 25,
            pageIndex = 1,
            scenarioId = YUSP_SCENARIO_ID
        )
    }

    /**
     * Unlike the other trackers, this one resolves each parameter name to its text and sends a
     * HashMap through AnalyticsEventTracker. It then also starts a recommendation view event for
     * the publication.
     */
    override fun trackOpenIssueProfileEvent(
        issueId: Int,
        publicationId: Int,
        publicationName: String,
        sourceScreen: String
    ) {
        // The publication name key comes from the SDK's resources, while the other three keys come
        // from the app's resources.
        val eventAttributes = hashMapOf(
            resourcesRepository.getString(R.string.an_param_publication_id)
                    to publicationId.toString(),
            resourcesRepository.getString(SdkR.string.an_param_publication_name)
                    to publicationName,
            resourcesRepository.getString(R.string.an_param_issue_id)
                    to issueId.toString(),
            resourcesRepository.getString(R.string.an_param_source_screen)
                    to sourceScreen
        )
        AnalyticsEventTracker.trackEvent(
            resourcesRepository.getString(R.string.an_event_open_issue_profile),
            eventAttributes
        )
        trackViewEventYusp(publicationId)
    }

    /**
     * Started on the injected dispatchers so this non-suspending helper can issue the
     * recommendation call.
     */
    private fun trackReadEventYusp(issueId: Int, publicationId: Int) {
        CoroutineLauncher.launch({
            recommendationsInteractor.trackReadEvent(publicationId, issueId)
        }, coroutineDispatchers = coroutineDispatchers)
    }

    override fun trackOpenTocListClickEvent(issueId: Int, publicationId: Int) {
        // The list type value is looked up through the analytics repository rather than taken from
        // app resources.
        val eventAttributes = SparseArray<String>().apply {
            put(R.string.an_param_publication_id, publicationId.toString())
            put(R.string.an_param_issue_id, issueId.toString())
            put(
                R.string.an_param_list_type,
                calnovoAnalyticsRepository.getAnalyticsValue(R.string.an_value_issue_profile_list_type_articles)
            )
        }
        calnovoAnalyticsRepository.trackClick(R.string.an_click_issue_profile_view_all, eventAttributes)
    }

    override fun trackOpenIssueMoreInfoEvent(issueId: Int, publicationId: Int) {
        // Carries only the two ids, with no source screen or list type.
        val eventAttributes = SparseArray<String>().apply {
            put(R.string.an_param_publication_id, publicationId.toString())
            put(R.string.an_param_issue_id, issueId.toString())
        }
        calnovoAnalyticsRepository.trackClick(R.string.an_click_issue_detail_more, eventAttributes)
    }

    /**
     * Sends the buy-profile click with only the issue and publication ids, then adds the source
     * screen and item type and sends the purchase click. Unlike the subscription path, the
     * buy-init event receives the issue id.
     */
    private fun trackOnClickSingleIssueEvents(
        issueId: Int,
        publicationId: Int,
        issueType: Int,
        sourceScreen: String
    ) {
        val eventAttributes = SparseArray<String>().apply {
            put(R.string.an_param_issue_id, issueId.toString())
            put(R.string.an_param_publication_id, publicationId.toString())
        }
        trackBuyInitEventYusp(publicationId, issueId, issueType)
        calnovoAnalyticsRepository.trackClick(R.string.an_click_issue_profile_buy, eventAttributes)
        // The first click is sent before these keys are added, so at that point it carries only
        // the two ids.
        eventAttributes.apply {
            put(R.string.an_param_source_screen, sourceScreen)
            put(
                R.string.an_param_item_type,
                resourcesRepository.getString(R.string.an_param_item_type_single_issue)
            )
        }
        calnovoAnalyticsRepository.trackClick(R.string.an_click_issue_purchase, eventAttributes)
    }

    override fun trackClickIssueProfileCard(
        publicationId: Int,
        issueId: Int,
        cardPosition: Int,
        listName: String,
        sourceScreen: String,
        articleId: Int?
    ) {
        // The article id key is present only when an article id is given, so issue-level cards
        // omit it.
        val eventAttributes = SparseArray<String>().apply {
            put(R.string.an_param_publication_id, publicationId.toString())
            put(R.string.an_param_issue_id, issueId.toString())
            articleId?.let { put(R.string.zsdk_an_param_article_id, it.toString()) }
            put(R.string.an_param_clicked_card_position, cardPosition.toString())
            put(R.string.an_param_clicked_list_name, listName)
            put(R.string.an_param_source_screen, sourceScreen)
        }
        calnovoAnalyticsRepository.trackClick(R.string.an_click_issue_profile_card, eventAttributes)
        // The recommendation click event fires only when the list name contains "Recommended",
        // matched case-sensitively; any other list sends the analytics click alone.
        if (listName.contains("Recommended")) trackRecClickEventYusp(YUSP_SCENARIO_ID, publicationId, null)
    }

    /**
     * Goes through trackCheckoutClick rather than trackClick and includes the publication name
     * under the SDK resource key.
     */
    override fun trackClickCheckout(publicationId: Int, issueId: Int, publicationName: String) {
        val eventAttributes = SparseArray<String>().apply {
            put(R.string.an_param_publication_id, publicationId.toString())
            put(R.string.an_param_issue_id, issueId.toString())
            put(SdkR.string.an_param_publication_name, publicationName)
        }
        calnovoAnalyticsRepository.trackCheckoutClick(R.string.an_click_issue_add_library, eventAttributes)
    }

    override fun trackClickPurchase(
        issueId: Int,
        publicationId: Int,
        issueType: Int,
        publicationName: String,
        subscription: SubscriptionDto?,
        frequency: String,
        purchaseMode: BillingFlowCallback,
        campaignId: String?,
        sourceScreen: String
    ) {
        // Only the single-issue and subscription modes send anything; every other mode leaves
        // analytics untouched.
        when (purchaseMode) {
            BillingFlowCallback.SINGLE_ISSUE -> trackOnClickSingleIssueEvents(
                issueId,
                publicationId,
                issueType,
                sourceScreen
            )

            BillingFlowCallback.SUBSCRIPTION -> trackOnClickSubscriptionEvents(
                issueId,
                publicationId,
                issueType,
                subscription,
                campaignId,
                frequency,
                sourceScreen
            )

            else -> {
                // No op
            }
        }
    }

    /**
     * The frequency from trackClickPurchase arrives here as durationText and is reported as the
     * renewal frequency.
     */
    private fun trackOnClickSubscriptionEvents(
        issueId: Int,
        publicationId: Int,
        issueType: Int,
        subscription: SubscriptionDto?,
        campaignId: String?,
        durationText: String,
        sourceScreen: String
    ) {
        // Passes a null issue id, since a subscription is not tied to the clicked issue.
        trackBuyInitEventYusp(publicationId, null, issueType)
        val eventAttributes = SparseArray<String>().apply {
            put(R.string.an_param_issue_id, issueId.toString())
            put(R.string.an_param_publication_id, publicationId.toString())
            put(
                R.string.an_param_item_type,
                resourcesRepository.getString(R.string.an_param_item_type_subscription)
            )
            put(R.string.an_param_source_screen, sourceScreen)
            // An explicit campaign id wins. Only when it is null or empty are the subscription's
            // coupon and product details read, and when subscription is also null, none of these
            // keys are added.
            if (!StringUtils.isNullOrEmpty(campaignId)) {
                put(R.string.an_param_banner_campaign_id, campaignId)
            } else if (subscription != null) {
                // Uses the coupon of the first price only; an empty price list, a missing coupon
                // or an empty campaign code adds no campaign id.
                subscription.prices?.firstOrNull()?.couponDto?.run {
                    if (StringUtils.isNullOrEmpty(campaignCode)) return@run
                    put(R.string.an_param_banner_campaign_id, campaignCode)
                }
                subscription.product.let {
                    put(R.string.an_param_subscription_name, it.name)
                    // Converts the numeric product type through SubscriptionType, so for example
                    // type 2 is reported as "Count".
                    put(R.string.an_param_subscription_type, SubscriptionType.getType(it.type).name)
                    put(R.string.an_param_renewal_frequency, durationText)
                    // A product with no credits is reported as 1 issue.
                    put(R.string.an_param_campaign_num_issues, (it.credits ?: 1).toString())
                }
            }
            // SparseArray.put on an existing key replaces the value, so the array still holds a
            // single source screen entry.
            put(R.string.an_param_source_screen, sourceScreen)
        }
        calnovoAnalyticsRepository.trackClick(R.string.an_click_issue_profile_subscribe, eventAttributes)
        // The promotion type is added after the subscribe click has been sent, so only the
        // following purchase click carries it.
        when (PromoType.from(subscription?.promotionType)) {
            PromoTypeFree -> eventAttributes.put(
                R.string.an_param_promotion_type,
                calnovoAnalyticsRepository.getAnalyticsValue(R.string.an_value_promotion_free_trial)
            )
            PromoTypeSinglePayment -> eventAttributes.put(
                R.string.an_param_promotion_type,
                calnovoAnalyticsRepository.getAnalyticsValue(R.string.an_value_promotion_single_payment)
            )
            PromoTypeRecurrentPayment -> eventAttributes.put(
                R.string.an_param_promotion_type,
                calnovoAnalyticsRepository.getAnalyticsValue(R.string.an_value_promotion_recurrent_payment)
            )
            null -> Unit
        }
        calnovoAnalyticsRepository.trackClick(R.string.an_click_issue_purchase, eventAttributes)
    }

    /**
     * Access type is checkout when the issue was opened through checkout, otherwise entitlement;
     * exactly one of the two is always set.
     */
    private fun trackOpenIssueClickEvent(issueId: Int, publicationId: String, isCheckout: Boolean) {
        val eventAttributes = SparseArray<String>().apply {
            put(R.string.an_param_publication_id, publicationId)
            put(R.string.an_param_issue_id, issueId.toString())
            if (isCheckout) {
                put(
                    R.string.an_param_access_type,
                    calnovoAnalyticsRepository.getAnalyticsValue(R.string.an_value_access_type_checkout)
                )
            } else {
                put(
                    R.string.an_param_access_type,
                    calnovoAnalyticsRepository.getAnalyticsValue(R.string.an_value_access_type_entitlement)
                )
            }
        }
        calnovoAnalyticsRepository.trackClick(R.string.an_click_issue_profile_read, eventAttributes)
    }

    /**
     * Reports only the publication ids of the shown items, in list order, under this class's
     * scenario id.
     */
    override fun trackShowRecommendActionEventYusp(recommendations: List<IssueView>) {
        CoroutineLauncher.launch({
            recommendationsInteractor.trackShowRecommendActionEvent(
                YUSP_SCENARIO_ID,
                recommendations.map { it.publicationId }
            )
        }, coroutineDispatchers = coroutineDispatchers)
    }

    /**
     * Started on the injected dispatchers, like the other recommendation events.
     */
    private fun trackViewEventYusp(publicationId: Int) {
        CoroutineLauncher.launch({
            recommendationsInteractor.trackViewEvent(publicationId)
        }, coroutineDispatchers = coroutineDispatchers)
    }

    /**
     * A null issue id marks a subscription buy-init; the single-issue path passes the clicked
     * issue id.
     */
    private fun trackBuyInitEventYusp(publicationId: Int, issueId: Int?, productType: Int) {
        CoroutineLauncher.launch({
            recommendationsInteractor.trackBuyInitEvent(
                publicationId,
                issueId,
                productType
            )
        }, coroutineDispatchers = coroutineDispatchers)
    }

    /**
     * Callers in this class pass the class scenario id and a null recommendation id.
     */
    private fun trackRecClickEventYusp(scenarioId: String, publicationId: Int, recId: Int?) {
        CoroutineLauncher.launch({
            recommendationsInteractor.trackRecClickEvent(scenarioId, publicationId, recId)
        }, coroutineDispatchers = coroutineDispatchers)
    }

    /**
     * The ids arrive already as strings and are stored without conversion.
     */
    override fun trackOnOpenCategoryClick(issueId: String, publicationId: String) {
        val eventAttributes = SparseArray<String>().apply {
            put(R.string.an_param_issue_id, issueId)
            put(R.string.an_param_publication_id, publicationId)
        }
        calnovoAnalyticsRepository.trackClick(R.string.an_click_issue_category, eventAttributes)
    }

    /**
     * Tracks the click on the access bundle purchase option of an issue.
     */
    override fun trackClickAycrAccessBundle(issueId: Int, publicationId: Int, publicationName: String, freeTrial: Boolean, sourceScreen: String) {
        // The free trial flag is stored as "true" or "false", and the subscription type is always
        // reported as "Access".
        val eventAttributes = SparseArray<String>().apply {
            put(R.string.an_param_publication_id, publicationId.toString())
            put(R.string.an_param_issue_id, issueId.toString())
            put(SdkR.string.an_param_publication_name, publicationName)
            put(R.string.an_param_free_trial, freeTrial.toString())
            put(R.string.an_param_source_screen, sourceScreen)
            put(R.string.an_param_item_type, resourcesRepository.getString(R.string.an_param_item_type_access_bundle))
            put(R.string.an_param_subscription_type, SubscriptionType.Access.name)
        }
        // The same attribute array is sent twice through trackCheckoutClick, first as the access
        // bundle event and then as the generic purchase event.
        calnovoAnalyticsRepository.trackCheckoutClick(
            R.string.an_click_issue_purchase_access_bundle,
            eventAttributes
        )
        calnovoAnalyticsRepository.trackCheckoutClick(
            R.string.an_click_issue_purchase,
            eventAttributes
        )
    }

    /**
     * Type of a subscription product.
     */
    enum class SubscriptionType {

        /**
         * The constant names are what analytics receives as the subscription type value.
         */
        SingleIssue, Access, Time, Count;

        companion object {

            // Maps the product type code; unknown codes count as a single issue
            fun getType(type: Int): SubscriptionType {
                // For example, code 3 maps to Time and code 4 maps to Access, while 1 or 7 map to
                // SingleIssue.
                return when (type) {
                    4 -> Access
                    2 -> Count
                    3 -> Time
                    else -> SingleIssue
                }
            }
        }
    }
}
