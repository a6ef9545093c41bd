/*
 * Opens the screens reached from an issue profile, using the activity it is made with. The
 * more-info, table-of-contents and publication-list screens are started here from explicit
 * intents. The issue profile, the category and recommendation lists, sign-in and payment are
 * handed to an ActivityNavigator built over the same activity.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.modules.base.core.presentation.issue.model.IssueView
import app.purchase.model.ProductPurchaseView
import com.app.core.navigation.extras.IssueDetailExtras
import com.calnovo.baseapplication.common.presentation.issue.view.activity.IssueMoreInfoActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.PublicationIssueListActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.TocListActivity

/**
 * The screens the issue profile opens: its more-info page, its table of contents, the
 * publication's lists, other issues' profiles, sign-in before buying and the checkout.
 */
class IssueNavigator(private val activity: Activity) {
    private val navigator = ActivityNavigator(activity)

    /**
     * The issue itself and the screen it was opened from travel as named extras, alongside the
     * publication id.
     */
    fun navigateToIssueDetail(issue: IssueView, sourceScreen: String) = navigator.navigateToIssueDetail(
        issue.publicationId,
        IssueDetailExtras("EXTRA_ISSUE_VIEW" to issue, "EXTRA_AN_EVENT_OPEN_ISSUE_SOURCE_SCREEN_VALUE" to sourceScreen)
    )

    fun navigateToIssueMoreInfo(issueDetail: IssueDetailView) = activity.startActivity(
        Intent(activity, IssueMoreInfoActivity::class.java).putExtra("COVER_EXTRA_ISSUE_DETAIL", issueDetail)
    )

    fun navigateToTocList(issueId: Int, publicationId: Int) = activity.startActivity(
        Intent(activity, TocListActivity::class.java).putExtra("EXTRA_ISSUE_ID", issueId).putExtra("EXTRA_PUBLICATION_ID", publicationId)
    )

    /**
     * The publication id is sent as text, as the list identifier, so publication 7 becomes "7".
     * The title may be null.
     */
    fun navigateToPublicationIssueList(classification: Int, publicationId: Int, title: String?) = activity.startActivity(
        Intent(activity, PublicationIssueListActivity::class.java)
            .putExtra("EXTRA_ISSUE_CLASSIFICATION", classification)
            .putExtra("EXTRA_ISSUE_LIST_IDENTIFIER", publicationId.toString())
            .putExtra("EXTRA_LIST_TITLE", title)
    )

    /**
     * Both list calls pass their arguments through unchanged. A recommendations list receives the
     * publication id where the storefront passes an entity id.
     */
    fun navigateToCategoryIssueList(categoryId: Int, categoryName: String) = navigator.navigateToCategoryIssueList(categoryId, categoryName)

    fun navigateToRecommendationsIssueList(title: String, publicationId: Int) =
        navigator.navigateToRecommendationsIssueList(title, publicationId)

    /**
     * PAYMENT_ISSUE_REQUEST keeps a single-issue checkout's answer apart from a subscription's.
     */
    fun navigateToPayment(product: ProductPurchaseView) = navigator.navigateToPaymentForResult(product, ActivityNavigator.PAYMENT_ISSUE_REQUEST)

    /**
     * The sign-in request code is passed explicitly rather than left to a default.
     */
    fun navigateToSignIn(title: String, sourceScreen: String) =
        navigator.navigateToSignInForResult(title, sourceScreen, ActivityNavigator.SIGN_IN_REQUEST)
}
