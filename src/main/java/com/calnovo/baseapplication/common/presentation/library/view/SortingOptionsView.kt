/*
 * Lets a view offer only the given sort types and mark one option as toggled.
 */
package com.calnovo.baseapplication.common.presentation.library.view

import app.library.model.SortType

interface SortingOptionsView {
    fun showOrHideSortingOptions(availableSortingOptions: List<SortType>)

    fun toggleOptions(sortTypeOption: SortType)
}
