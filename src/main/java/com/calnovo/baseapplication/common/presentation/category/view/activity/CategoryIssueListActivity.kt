/*
 * Shows the issue list for a single category. It injects a CategoryIssueListPresenter and hands it
 * the category id from the launch intent. On the Calnovo project it also enables the filter
 * component. Screen views and card clicks are sent to AnalyticsEventTracker. initializeInjector
 * must run before getPresenter, because reading an unset lateinit property throws.
 */
package com.calnovo.baseapplication.common.presentation.category.view.activity

import app.analytics.AnalyticsEventTracker
import app.modules.base.core.presentation.issue.model.IssueView
import app.core.base.common.presentation.issue.presenter.CategoryIssueListPresenter
import com.calnovo.baseapplication.common.presentation.issue.view.activity.BaseIssueListActivity
import com.calnovo.sdk.R
import javax.inject.Inject

class CategoryIssueListActivity: BaseIssueListActivity() {

    @Inject lateinit var categoriesIssueListPresenter: CategoryIssueListPresenter

    override fun getPresenter(): CategoryIssueListPresenter {
        return categoriesIssueListPresenter
    }

    override fun initializeInjector() {
        super.initializeInjector()
        // When component is null, injection is skipped and categoriesIssueListPresenter stays
        // unset.
        component?.inject(this)
    }

    override fun initializePresenter() {
        super.initializePresenter()
        // getStringExtra yields null when the intent lacks this extra, so categoryId can be null.
        getPresenter().categoryId = intent.getStringExtra("EXTRA_ISSUE_LIST_IDENTIFIER")

        // The filter component is shown only for the Calnovo project.
        if (getPresenter().isCalnovoProject) {
            enableFilterComponent(getPresenter())
        }
    }

    override fun trackScreen(vararg params: String) {
        // The category id value comes from the presenter's publicationListIdentifier, not from the
        // vararg params.
        val params = hashMapOf(getString(R.string.an_param_category_id) to getPresenter().publicationListIdentifier)
        AnalyticsEventTracker.trackScreenEvent(
                getString(com.audiencemedia.app286.R.string.an_shop),
                getString(com.audiencemedia.app286.R.string.an_category_list),
                params
        )
    }

    override fun trackClick(
            issue: IssueView,
            issueListIdentifier: String,
            position: Int,
            extra: String?
    ) {
        // Numbers are sent as strings; for example, a card at position 2 is reported as "2".
        val params = hashMapOf(
                getString(R.string.an_param_category_id) to issueListIdentifier,
                getString(com.audiencemedia.app286.R.string.an_param_issue_id) to issue.issueId.toString(),
                getString(com.audiencemedia.app286.R.string.an_param_category_clicked_card_position) to position.toString()
        )
        AnalyticsEventTracker.trackEvent(getString(com.audiencemedia.app286.R.string.an_click_category_issue_card), params)
    }
}
