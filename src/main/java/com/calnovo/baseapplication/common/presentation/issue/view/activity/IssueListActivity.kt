/*
 * Sets up an injected issue-list presenter from intent extras (sort order and an optional user id)
 * and sends analytics for screen views and storefront card clicks. initializeInjector fills
 * issueListPresenter, which getPresenter then returns, so injection must happen before the
 * presenter is first read or the lateinit field throws. Both tracking paths read the list view
 * type extra to choose a screen name. Click tracking builds its parameter map in
 * trackClickStorefrontCard from the clicked issue and the intent's list extras.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import app.analytics.AnalyticsEventTracker
import app.modules.base.core.presentation.issue.model.IssueView
import app.core.base.common.presentation.issue.presenter.IssueListPresenter
import com.audiencemedia.app286.R
import com.calnovo.sdk.R as SdkR
import javax.inject.Inject
import javax.inject.Named

class IssueListActivity : BaseIssueListActivity() {

    @Inject
    @field:Named("IssueListPresenter")
    lateinit var issueListPresenter: IssueListPresenter

    override fun initializeInjector() {
        super.initializeInjector()
        // The component is null-checked, so if it is null nothing is injected and a later
        // getPresenter call fails on the uninitialized lateinit field.
        component?.inject(this)
    }

    override fun getPresenter(): IssueListPresenter = issueListPresenter

    override fun initializePresenter() {
        super.initializePresenter()
        // The extra is only copied when present, so a missing extra leaves whatever sortBy the
        // presenter already holds.
        if (intent.hasExtra("EXTRA_SORT_BY")) {
            presenter.sortBy = intent.getStringExtra("EXTRA_SORT_BY")
        }

        if (intent.hasExtra("CONST_EXTRA_USER_ID")) {
            // The hasExtra check makes the -1 default apply only when the extra holds -1 itself.
            presenter.userId = intent.getLongExtra("CONST_EXTRA_USER_ID", -1)

            // -1 stands for a missing user id
            val userId = presenter.userId
            // An extra of 42 stays 42, while -1 is replaced by null.
            if (userId != null && userId == -1L) {
                presenter.userId = null
            }
        }
    }

    override fun trackClick(
        issueView: IssueView,
        issueListIdentifier: String,
        clickedCardPosition: Int,
        clickedCardType: String?
    ) {
        val publicationId = issueView.publicationId.toString()
        val issueId = issueView.issueId.toString()
        // Missing extras become empty strings, so every value in the click parameter map is
        // non-null.
        val listName = intent.getStringExtra("EXTRA_LIST_TYPE") ?: ""
        val listTitle = intent.getStringExtra("EXTRA_LIST_TITLE") ?: ""
        // A view type of 0, or a missing extra, names the issue list screen; any other value, such
        // as 3, names the publication list screen.
        val screen = when (intent.getIntExtra("EXTRA_LIST_VIEW_TYPE_ID", 0)) {
            0 -> getString(R.string.an_issue_list)
            else -> getString(R.string.an_publication_list)
        }

        // The EXTRA_LIST_TYPE value is passed as listType and is sent under the clicked card type
        // key, while listTitle is sent under the clicked list name key.
        trackClickStorefrontCard(
            issueListIdentifier,
            publicationId,
            issueId,
            clickedCardPosition.toString(),
            listName,
            listTitle,
            screen
        )
    }

    override fun trackScreen(vararg params: String) {
        val trackingParams = hashMapOf<String, String>().apply {
            put(getString(SdkR.string.an_param_list_id), presenter.publicationListIdentifier)
        }

        // 3: publication list, 0: issue list
        when (intent.getIntExtra("EXTRA_LIST_VIEW_TYPE_ID", 0)) {
            3 -> AnalyticsEventTracker.trackScreenEvent(
                getString(R.string.an_shop),
                getString(R.string.an_publication_list),
                trackingParams
            )
            0 -> AnalyticsEventTracker.trackScreenEvent(
                getString(R.string.an_shop),
                getString(R.string.an_issue_list),
                trackingParams
            )
        }

        // This is independent of the when above, so a favorites visit with view type 0 sends two
        // screen events.
        if (intent.getStringExtra("EXTRA_ISSUE_LIST_IDENTIFIER") == "followed_publications" &&
            intent.getBooleanExtra("EXTRA_FOLLOW_PUBLICATIONS_FROM_PROFILE", false)
        ) {
            AnalyticsEventTracker.trackScreenEvent(
                getString(R.string.an_more),
                getString(R.string.an_screen_profile_favorites),
                trackingParams
            )
        }
    }

    private fun trackClickStorefrontCard(
        listId: String?,
        publicationId: String,
        issueId: String,
        cardPosition: String,
        listType: String,
        listTitle: String,
        screenName: String
    ) {
        val params = hashMapOf<String, String>().apply {
            put(getString(R.string.an_param_publication_id), publicationId)
            // A null list id is stored as an empty string, so the map always holds seven string
            // values.
            put(getString(SdkR.string.an_param_list_id), listId ?: "")
            put(getString(R.string.an_param_issue_id), issueId)
            put(getString(R.string.an_param_clicked_card_position), cardPosition)
            put(getString(R.string.an_param_clicked_list_name), listTitle)
            put(getString(R.string.an_param_clicked_card_type), listType)
            put(getString(R.string.an_param_source_screen), screenName)
        }

        AnalyticsEventTracker.trackEvent(
            getString(R.string.an_click_storefront_card),
            params
        )
    }
}
