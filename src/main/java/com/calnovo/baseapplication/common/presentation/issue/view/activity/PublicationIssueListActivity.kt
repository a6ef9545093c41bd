/*
 * Shows one publication's back issues or special issues, chosen by the integer
 * EXTRA_ISSUE_CLASSIFICATION extra (0 for back issues, 1 for special issues, 0 when absent). The
 * base list activity does the loading and display; this class supplies the injected presenter,
 * passes the classification to it before each page load and sends the matching screen and
 * card-click analytics.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import app.analytics.AnalyticsEventTracker
import app.modules.base.core.presentation.issue.model.IssueView
import app.core.base.common.presentation.issue.presenter.PublicationIssueListPresenter
import com.audiencemedia.app286.R
import javax.inject.Inject

class PublicationIssueListActivity : BaseIssueListActivity() {

    /**
     * Nullable and exposed as a plain field for injection; getPresenter asserts non-null, so it
     * may only be used after initializeInjector.
     */
    @Inject
    @JvmField
    var publicationIssueListPresenter: PublicationIssueListPresenter? = null

    /**
     * The base class builds the component first; only then can this activity be injected from it.
     */
    override fun initializeInjector() {
        super.initializeInjector()
        component?.inject(this)
    }

    override fun getPresenter(): PublicationIssueListPresenter = publicationIssueListPresenter!!

    /**
     * issueListIdentifier and the source argument are not used; the classification extra picks the
     * screen and list names, and a value other than 0 or 1 sends both as empty strings.
     */
    override fun trackClick(
        issueView: IssueView,
        issueListIdentifier: String,
        position: Int,
        source: String?
    ) {
        val publicationId = issueView.publicationId.toString()
        val issueId = issueView.issueId.toString()
        val positionNumStr = position.toString()
        var screenName = ""
        var listName = ""
        val source = intent.getIntExtra("EXTRA_ISSUE_CLASSIFICATION", 0)
        when(source){
            0 -> {
                screenName = getString(R.string.an_screen_back_issues_list)
                listName = getString(R.string.an_back_issue_list)
            }
            1 -> {
                screenName = getString(R.string.an_screen_special_issues_list)
                listName = getString(R.string.an_special_issue_list)
            }
        }
        trackClickIssueProfileCard(publicationId, issueId, positionNumStr, listName, screenName)
    }

    /**
     * The passed params are shadowed; for a classification other than 0 or 1 no screen event is
     * sent.
     */
    override fun trackScreen(vararg params: String) {
        val params = hashMapOf<String, String>()
        params[getString(R.string.an_param_publication_id)] = presenter.publicationListIdentifier
        when(intent.getIntExtra("EXTRA_ISSUE_CLASSIFICATION", 0)){
            0 -> {
                AnalyticsEventTracker.trackScreenEvent(
                    getString(R.string.an_shop),
                    getString(R.string.an_back_issue_list),
                    params
                )
            }

            1 -> {
                AnalyticsEventTracker.trackScreenEvent(
                    getString(R.string.an_shop),
                    getString(R.string.an_special_issue_list),
                    params
                )
            }
        }
    }

    override fun getNextIssueList() {
        val classification = intent.getIntExtra("EXTRA_ISSUE_CLASSIFICATION", 0)
        // The presenter receives the classification before every page request, so each page comes
        // from the right list.
        presenter.setClassification(classification)
        return super.getNextIssueList()
    }

    private fun trackClickIssueProfileCard(
        publicationId: String,
        issueId: String,
        position: String,
        listName: String,
        sourceScreen: String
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
    }
}
