/*
 * Receives a SortType chosen in a sort picker, or the picker's dismissal.
 */
package com.calnovo.baseapplication.common.presentation.library.view

import app.library.model.SortType

interface SortSelectionListener {
    fun onSortSelected(sortType: SortType)
    fun onDismissLibrarySort()
}
