/*
 * Connects a toolbar's filter icon to the issue filter presenter. A click opens
 * FilterIssuesDialogFragment with the presenter's types and current options. This component then
 * listens to the dialog, and every change, including clearFilters, goes to
 * presenter.onFiltersChanged. The current options are saved to and restored from the Bundle under
 * one key.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.os.Bundle
import app.shared.base.common.presentation.issue.view.IssueFilterPresenter
import com.calnovo.baseapplication.common.presentation.issue.model.FilterOption
import com.calnovo.baseapplication.common.presentation.issue.view.custom.FilterIssuesDialogFragment
import com.calnovo.baseapplication.common.presentation.issue.view.event.OnFilterChangedListener
import com.calnovo.common.presentation.view.CalnovoToolbar
import java.lang.ref.WeakReference

private const val EXTRA_FILTER_OPTIONS = "EXTRA_FILTER_OPTIONS"

/**
 * The filter button of an issue list's toolbar: it opens the filter dialog, and the filters it
 * applies narrow the list.
 */
class FilterComponent(
    private val activity: WeakReference<BaseIssueListActivity>,
    private val presenter: IssueFilterPresenter,
    private val toolbar: CalnovoToolbar
) : OnFilterChangedListener {

    init {
        toolbar.setOnFilterIconListener(object : CalnovoToolbar.FilterListener {
            override fun onFilterClicked() = openFilters()
        })
    }

    private fun openFilters() {
        // The activity is held weakly, so a click after it has been collected opens nothing.
        val host = activity.get() ?: return
        FilterIssuesDialogFragment.newInstance(presenter.filterTypes, presenter.filterOptions).also {
            // commitNow adds the dialog synchronously, and only after that is the listener
            // attached.
            host.supportFragmentManager.beginTransaction().add(it, FilterIssuesDialogFragment.TAG).commitNow()
            it.setOnFilterChangedListener(this)
        }
    }

    override fun onFiltersChanged(options: List<FilterOption>) = presenter.onFiltersChanged(options)

    fun onShowData() {
        toolbar.setFilterVisible(true)
    }

    fun clearFilters() = presenter.onFiltersChanged(emptyList())

    /**
     * The options are copied into an ArrayList because putParcelableArrayList requires one. A
     * missing key on restore leaves the options as they are.
     */
    fun onSaveInstanceState(outState: Bundle) =
        outState.putParcelableArrayList(EXTRA_FILTER_OPTIONS, ArrayList(presenter.filterOptions))

    fun onRestoreSavedState(savedState: Bundle) {
        savedState.getParcelableArrayList<FilterOption>(EXTRA_FILTER_OPTIONS)?.let { presenter.filterOptions = it }
    }
}
