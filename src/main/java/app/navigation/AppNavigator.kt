package app.navigation

import com.app.core.navigation.extras.IssueDetailExtras

/**
 * Opens the app's screens.
 */
interface AppNavigator {

    // storefront, explore and the issue lists
    fun navigateToIssueDetail(publicationId: Any?, extras: IssueDetailExtras)
    fun navigateToCategoryIssueList(categoryId: Int, categoryName: String)
    fun navigateToIssueList(listCode: String, listTitle: String, listType: String, entityId: Int, userId: Long?)
    fun navigateToFollowedList(listCode: String, listTitle: String, listType: String, entityId: Int, userId: Long?)
    fun navigateToCampaignList(pageTitle: String, campaignListId: String, campaignCode: String)
    fun navigateToRecommendationsIssueList(listTitle: String, entityId: Int)
    fun navigateToFeaturedArticlesList()
    fun navigateToHomeAndSelectExploreTab()
    fun navigateToHomeAndOpenSubscriptionDialog(selectedOfferId: Int)
    fun navigateToUrl(url: String)
    fun navigateToDeepLinkActivity(link: String?)
}
