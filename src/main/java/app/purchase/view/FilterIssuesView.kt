package app.purchase.view

import com.calnovo.baseapplication.common.presentation.issue.model.FilterOption

/**
 * The filter dialog as its presenter drives it.
 */
interface FilterIssuesView {
    /**
     * null when nothing is restored, so each type starts at "all".
     */
    fun getRestoredOptions(): List<FilterOption>?
    fun showFilterOptions(selected: FilterOption, from: List<FilterOption>)
    fun updateFilters(options: List<FilterOption>)
}
