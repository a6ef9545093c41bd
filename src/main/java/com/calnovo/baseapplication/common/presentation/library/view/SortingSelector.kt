/*
 * Sort-option chooser contract: selectOption accepts null, and DEFAULT_OPTION fixes
 * PublishDateSortType as the shared default.
 */
package com.calnovo.baseapplication.common.presentation.library.view

import app.library.model.SortType

interface SortingSelector {

    fun showOrHideSortingOptions()

    fun selectOption(type: SortType?)

    fun getSelectedOption(): SortType

    fun selectDefaultOption()

    companion object {
        val DEFAULT_OPTION = SortType.PublishDateSortType
    }
}
