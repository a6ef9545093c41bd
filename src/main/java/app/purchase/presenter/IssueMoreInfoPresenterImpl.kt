/*
 * Forwards the issue more-info screen's actions. A category tap goes to the navigator's category
 * issue list, and screen and click events go to the analytics repository with the publication and
 * issue ids, keyed by string-resource ids in a SparseArray. The presenter holds no state and has
 * nothing to release on destroy.
 */
package app.purchase.presenter

import android.util.SparseArray
import app.navigation.IssueNavigator
import app.purchase.view.IssueMoreInfoPresenter
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository

class IssueMoreInfoPresenterImpl(
    private val issueNavigator: IssueNavigator,
    private val analyticsRepository: AnalyticsRepository
) : IssueMoreInfoPresenter {

    override fun navigateToIssueCategory(categoryId: Int, categoryTitle: String) =
        issueNavigator.navigateToCategoryIssueList(categoryId, categoryTitle)

    override fun trackEventClickCategoryIssueProfile(publicationId: String, issueId: String, categoryId: String) {
        // The category click adds the category id to the same two ids that the screen event sends.
        analyticsRepository.trackClick(R.string.an_click_issue_category, params(publicationId, issueId).apply {
            put(R.string.an_param_category_id, categoryId)
        })
    }

    override fun trackScreen(publicationId: String, issueId: String) {
        analyticsRepository.trackScreen(R.string.an_screen_issue_more_info, R.string.an_shop, params(publicationId, issueId))
    }

    private fun params(publicationId: String, issueId: String) = SparseArray<String>().apply {
        put(R.string.an_param_publication_id, publicationId)
        put(R.string.an_param_issue_id, issueId)
    }

    override fun onDestroy() {}
}
