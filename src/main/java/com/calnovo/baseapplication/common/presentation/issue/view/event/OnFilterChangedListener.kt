package com.calnovo.baseapplication.common.presentation.issue.view.event

import com.calnovo.baseapplication.common.presentation.issue.model.FilterOption

/**
 * Told the filters chosen when the filter dialog applies them.
 */
interface OnFilterChangedListener {
    /**
     * An empty list means no filter applies.
     */
    fun onFiltersChanged(options: List<FilterOption>)
}
