/*
 * Shows one issue's details, read from a parcelable in the launching intent: description, country,
 * language, frequency, publisher, names and its first category. The screen routes category clicks
 * and screen views to an injected presenter. onCreate injects first, then inflates the layout and
 * toolbar, and then fills the views, because setData's findViewById calls need the inflated
 * layout. The detail object is loaded lazily and cached on first use, so setData, category
 * tracking and trackScreen all read the same instance.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.base.ResourceIds
import app.core.base.ui.presentation.common.di.component.IssueMoreInfoComponent
import app.core.base.ui.presentation.common.di.module.IssueMoreInfoModule
import app.core.base.ui.presentation.common.extensions.setOnClickListeners
import app.modules.base.core.presentation.common.util.CategoryIcons
import app.modules.base.core.presentation.common.util.PriceFormatter
import app.purchase.view.IssueMoreInfoPresenter
import app.purchase.view.IssueMoreInfoView
import app.modules.base.core.presentation.issue.model.Category
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.core.base.ui.presentation.shared.activity.BaseIssueActivity
import app.drawable.presentation.ScreenPresenter
import app.drawable.ui.extensions.hide
import app.drawable.ui.extensions.show
import com.audiencemedia.app286.R
import com.calnovo.common.presentation.view.CalnovoToolbar
import javax.inject.Inject

class IssueMoreInfoActivity : BaseIssueActivity(), IssueMoreInfoView {

    @Inject
    lateinit var presenter: IssueMoreInfoPresenter

    override fun getPresenter(): ScreenPresenter = presenter

    /**
     * The value is first read in setData; if the extras or the key are missing, the !! throws a
     * NullPointerException and onCreate fails.
     */
    private val issueDetailView: IssueDetailView by lazy {
        val bundle = intent?.extras

        return@lazy bundle?.getParcelable<IssueDetailView>("COVER_EXTRA_ISSUE_DETAIL")!!
    }

    private fun getViews() {
        setContentView(R.layout.activity_issue_more_info)
        setToolbar()
    }

    private fun setData() {
        findViewById<TextView>(ResourceIds.description).text = issueDetailView.issueDescription
        // Each labelled field formats its string resource with the detail value, so the label text
        // comes from resources and only the value changes.
        findViewById<TextView>(ResourceIds.country).text =
            String.format(getString(R.string.country_with_value), issueDetailView.country)
        findViewById<TextView>(ResourceIds.language).text =
            String.format(getString(R.string.language_with_value), issueDetailView.language)

        val frequency = PriceFormatter.convertFirstUppercase(issueDetailView.frequency)
        findViewById<TextView>(ResourceIds.frequency).text =
            String.format(getString(R.string.frequency_with_value), frequency)

        findViewById<TextView>(ResourceIds.publisher).text =
            String.format(getString(R.string.publisher_with_value), issueDetailView.publisher)
        findViewById<TextView>(ResourceIds.issue_more_info_publication_name).text =
            issueDetailView.publicationName
        findViewById<TextView>(ResourceIds.issue_more_info_issue_name).text =
            issueDetailView.issueName

        showCategory(issueDetailView.categories)
    }

    private fun setToolbar() {
        findViewById<CalnovoToolbar>(ResourceIds.toolbar).let {
            it.setupWithActivity(this)
            it.setBackArrowEnabled(true)
            it.setTitleVisible(true)
        }
    }

    /**
     * Only the first category is shown: for [A, B], A's icon, title and click target are used and
     * B is ignored. An empty list hides both icon and label.
     */
    private fun showCategory(categories: List<Category>) {
        if (categories.isNotEmpty()) {
            val category = categories[0]
            val categoryIcon = CategoryIcons.getCategoryIcon(category.id)

            // If no icon is mapped for the id, the icon is hidden but the label is still shown.
            if (categoryIcon != null) {
                findViewById<ImageView>(ResourceIds.category_icon).setImageResource(categoryIcon)
                findViewById<ImageView>(ResourceIds.category_icon).show()
            } else {
                findViewById<ImageView>(ResourceIds.category_icon).hide()
            }

            findViewById<TextView>(ResourceIds.category_label).text = category.title
            findViewById<TextView>(ResourceIds.category_label).show()

            // The safe call skips the listener when the layout has no category group. On a click,
            // the event is tracked before the presenter navigates, so it is recorded before the
            // screen changes.
            findViewById<Group>(ResourceIds.category_container)?.setOnClickListeners(View.OnClickListener {
                trackEventClickIssueCategory(category.id)
                presenter.navigateToIssueCategory(category.id, category.title)
            })
        } else {
            findViewById<ImageView>(ResourceIds.category_icon).hide()
            findViewById<TextView>(ResourceIds.category_label).hide()
        }
    }

    /**
     * The publication, issue and category ids are converted to strings for the presenter's
     * tracking call.
     */
    private fun trackEventClickIssueCategory(categoryId: Int) {
        presenter.trackEventClickCategoryIssueProfile(
            issueDetailView.publicationId.toString(),
            issueDetailView.issueId.toString(),
            categoryId.toString())
    }

    override fun initializeInjector() {
        // IssueMoreInfoModule receives this activity as the view, and inject fills the presenter
        // field. This must run before anything reads the presenter.
        IssueMoreInfoComponent.builder()
            .applicationComponent(applicationComponent)
            .activityModule(activityModule)
            .issueMoreInfoModule(IssueMoreInfoModule(this))
            .build()
            .inject(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeInjector()
        getViews()
        setData()
    }

    /**
     * Tracking runs on every resume, so returning from a category screen records another screen
     * view.
     */
    override fun onResume() {
        super.onResume()
        trackScreen()
    }

    /**
     * Always reports the detail's publication and issue ids, whatever params are passed in.
     */
    override fun trackScreen(vararg params: String) {
        presenter.trackScreen(
            issueDetailView.publicationId.toString(),
            issueDetailView.issueId.toString()
        )
    }
}
