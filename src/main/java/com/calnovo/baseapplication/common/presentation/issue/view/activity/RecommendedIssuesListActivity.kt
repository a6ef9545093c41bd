/*
 * Shows a list of recommended issues on top of the base list activity, with the recommendations
 * presenter injected. Taps on a card send a card-click analytics event and also report the
 * recommendation source of the tapped issue to the presenter.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import app.analytics.AnalyticsEventTracker
import app.modules.base.core.presentation.issue.model.IssueView
import app.core.base.common.presentation.issue.presenter.RecommendationsPresenter
import com.audiencemedia.app286.R
import javax.inject.Inject

class RecommendedIssuesListActivity : BaseIssueListActivity() {

    /**
     * Injected from the component built in initializeInjector; getPresenter returns it, so it must
     * not be read before injection.
     */
    @Inject
    lateinit var recommendationsPresenter: RecommendationsPresenter

    override fun initializeInjector() {
        super.initializeInjector()
        component?.inject(this)
    }

    override fun getPresenter(): RecommendationsPresenter = recommendationsPresenter

    /**
     * The list name and source screen go out as empty strings; the caller's sourceName is passed
     * on as the recommendation source.
     */
    override fun trackClick(
        issueView: IssueView,
        issueListIdentifier: String,
        position: Int,
        sourceName: String?
    ) {

        trackClickIssueProfileCard(
            issueView.publicationId.toString(),
            issueView.issueId.toString(),
            position.toString(),
            "",
            "",
            sourceName
        )
    }

    override fun trackScreen(vararg params: String) {
        val params = hashMapOf<String, String>()
        params[getString(R.string.an_param_publication_id)] = presenter.publicationListIdentifier
    }

    private fun trackClickIssueProfileCard(
        publicationId: String,
        issueId: String,
        position: String,
        listName: String,
        sourceScreen: String,
        recommendationSource: String?
    ) {
        val params = hashMapOf<String, String>()
        params[getString(R.string.an_param_publication_id)] = publicationId
        params[getString(R.string.an_param_issue_id)] = issueId
        params[getString(R.string.an_param_clicked_card_position)] = position
        params[getString(R.string.an_param_clicked_list_name)] = listName
        params[getString(R.string.an_param_source_screen)] = sourceScreen
        AnalyticsEventTracker.trackEvent(
            getString(R.string.an_click_issue_profile_card),
            params
        )
        // The id was made from an Int in trackClick, so parsing it back cannot fail here; the
        // third argument is always null.
        recommendationsPresenter.recClickEvent(recommendationSource, publicationId.toInt(),null)
    }
}
