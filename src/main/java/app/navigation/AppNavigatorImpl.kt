/*
 * Declares the storefront and issue-list navigation calls and implements them over one Activity,
 * which both builds each Intent and starts it. Screens known at compile time are named by class
 * reference, while the issue profile and the home screen are named by fully qualified class name
 * through screen(). Plain, followed and campaign issue lists all go through issueList(), so they
 * share one set of extra keys on IssueListActivity. Only the issue profile is started for a
 * result. AppNavigatorImpl implements StoreNavigator alone, not AppNavigator.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.app.core.navigation.extras.IssueDetailExtras
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.category.view.activity.CategoryIssueListActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.IssueListActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.RecommendedIssuesListActivity
import com.calnovo.baseapplication.common.presentation.story.view.FeaturedArticlesActivity

/**
 * The screens of the storefront and the issue lists, opened by [AppNavigatorImpl].
 */
interface StoreNavigator {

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

/**
 * Opens the storefront's screens from the screen it is made with.
 */
class AppNavigatorImpl(private val activity: Activity) : StoreNavigator {

    /**
     * The answer comes back to the activity's onActivityResult with request code 1011, which the
     * activity must match against ISSUE_DETAIL_REQUEST.
     */
    override fun navigateToIssueDetail(publicationId: Any?, extras: IssueDetailExtras) =
        activity.startActivityForResult(extras.putInto(screen(MAGAZINE_PROFILE)), ISSUE_DETAIL_REQUEST)

    /**
     * The category id travels as text under the same identifier key an issue list uses for its
     * list code, so category 42 is sent as "42".
     */
    override fun navigateToCategoryIssueList(categoryId: Int, categoryName: String) = activity.startActivity(
        Intent(activity, CategoryIssueListActivity::class.java)
            .putExtra("EXTRA_ISSUE_LIST_IDENTIFIER", categoryId.toString())
            .putExtra("EXTRA_LIST_TITLE", categoryName)
    )

    override fun navigateToIssueList(listCode: String, listTitle: String, listType: String, entityId: Int, userId: Long?) =
        activity.startActivity(issueList(listCode, listTitle, listType, entityId, userId))

    /**
     * A followed list opens the same IssueListActivity, with the same extras, as a plain issue
     * list.
     */
    override fun navigateToFollowedList(listCode: String, listTitle: String, listType: String, entityId: Int, userId: Long?) =
        navigateToIssueList(listCode, listTitle, listType, entityId, userId)

    /**
     * The campaign list id becomes the list identifier, with an empty list type, view type id 0
     * and no user id, and the campaign code is added on top.
     */
    override fun navigateToCampaignList(pageTitle: String, campaignListId: String, campaignCode: String) = activity.startActivity(
        issueList(campaignListId, pageTitle, "", 0, null).putExtra("EXTRA_CAMPAIGN_CODE", campaignCode)
    )

    override fun navigateToRecommendationsIssueList(listTitle: String, entityId: Int) = activity.startActivity(
        Intent(activity, RecommendedIssuesListActivity::class.java)
            .putExtra("EXTRA_LIST_TITLE", listTitle)
            .putExtra("EXTRA_LIST_VIEW_TYPE_ID", entityId)
    )

    override fun navigateToFeaturedArticlesList() = activity.startActivity(Intent(activity, FeaturedArticlesActivity::class.java))

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing home screen in the task,
     * so returning home does not stack a second home screen.
     */
    override fun navigateToHomeAndSelectExploreTab() = activity.startActivity(
        screen(HOME).putExtra("TAB_MENU_ID_EXTRA", R.id.menu_explore).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    )

    /**
     * The offer id is sent under the "publication_id" key.
     */
    override fun navigateToHomeAndOpenSubscriptionDialog(selectedOfferId: Int) = activity.startActivity(
        screen(HOME).putExtra("publication_id", selectedOfferId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    )

    /**
     * Any installed app that handles ACTION_VIEW for the URI may open it. If none exists,
     * startActivity throws ActivityNotFoundException.
     */
    override fun navigateToUrl(url: String) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /**
     * A null link does nothing. setPackage limits resolution to this app's own activities, so the
     * link never leaves the app.
     */
    override fun navigateToDeepLinkActivity(link: String?) {
        link?.let { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).setPackage(activity.packageName)) }
    }

    /**
     * The user id extra is added only when userId is non-null, so the receiving screen sees the
     * key missing rather than a placeholder value.
     */
    private fun issueList(listCode: String, listTitle: String, listType: String, entityId: Int, userId: Long?) =
        Intent(activity, IssueListActivity::class.java)
            .putExtra("EXTRA_ISSUE_LIST_IDENTIFIER", listCode)
            .putExtra("EXTRA_LIST_TITLE", listTitle)
            .putExtra("EXTRA_LIST_TYPE", listType)
            .putExtra("EXTRA_LIST_VIEW_TYPE_ID", entityId)
            .apply { if (userId != null) putExtra("CONST_EXTRA_USER_ID", userId) }

    /**
     * The activity is resolved by name only when it starts, so a renamed or missing class fails at
     * that point rather than at compile time.
     */
    private fun screen(name: String) = Intent().setClassName(activity, name)

    companion object {
        const val ISSUE_DETAIL_REQUEST = 1011
        private const val MAGAZINE_PROFILE = "com.calnovo.baseapplication.common.presentation.issue.view.activity.MagazineProfileActivity"
        private const val HOME = "com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity"
    }
}
