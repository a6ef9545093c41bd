package com.calnovo.baseapplication.common.presentation.issue.view.event

import com.calnovo.baseapplication.common.presentation.issue.model.FilterOption

/**
 * What the filter dialog hears from its menu and option pages.
 */
interface OnFilterMenuListener {
    fun onApplyClicked()
    /**
     * The option is nullable, so a pick without a value can also be reported.
     */
    fun onFilterSelected(option: FilterOption?)
    fun onOptionMenuSelected(menuOptionSelected: FilterOption)
}
