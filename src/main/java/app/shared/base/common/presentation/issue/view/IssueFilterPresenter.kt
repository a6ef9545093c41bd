package app.shared.base.common.presentation.issue.view

import com.calnovo.baseapplication.common.presentation.issue.model.FilterOption
import com.calnovo.baseapplication.common.presentation.issue.model.FilterType

/**
 * A list presenter whose list the filters narrow.
 */
interface IssueFilterPresenter {
    val filterTypes: List<FilterType>
    var filterOptions: List<FilterOption>
    /**
     * Receives the options selected after the user changes the filters.
     */
    fun onFiltersChanged(options: List<FilterOption>)
}
