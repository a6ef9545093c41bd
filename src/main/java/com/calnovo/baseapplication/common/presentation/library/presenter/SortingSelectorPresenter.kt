/*
 * Keeps the sort option chosen in the sort dialog and mirrors it to the view. The choice starts
 * from the saved sort type. showOrHideSortingOptions hands the view the options the preferences
 * offer, then re-checks the current choice. Each later pick goes through selectOption.
 */
package com.calnovo.baseapplication.common.presentation.library.presenter

import app.library.model.SortType
import app.library.preferences.LibrarySortPreferences
import com.calnovo.baseapplication.common.presentation.library.view.SortingOptionsView
import com.calnovo.baseapplication.common.presentation.library.view.SortingSelector

/**
 * The sort dialog's choice: starts on the saved sort type; only the options the preferences
 * offer are shown.
 */
class SortingSelectorPresenter(
    private val view: SortingOptionsView,
    private val preferences: LibrarySortPreferences
) : SortingSelector {

    /**
     * Read once when the presenter is built; after that it changes only through selectOption.
     */
    private var selected: SortType = preferences.getLibrarySortType()

    override fun showOrHideSortingOptions() {
        view.showOrHideSortingOptions(preferences.getAvailableSortingOptions())
        view.toggleOptions(selected)
    }

    override fun selectOption(type: SortType?) {
        // A null type falls back to DEFAULT_OPTION, so getSelectedOption always returns a real
        // SortType.
        selected = type ?: SortingSelector.DEFAULT_OPTION
        view.toggleOptions(selected)
    }

    override fun getSelectedOption(): SortType = selected

    override fun selectDefaultOption() = selectOption(SortingSelector.DEFAULT_OPTION)
}
