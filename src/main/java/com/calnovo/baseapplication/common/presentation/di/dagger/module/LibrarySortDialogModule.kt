/*
 * Binds a SortingSelectorPresenter as the SortingSelector interface for the sort dialog's view.
 */
package com.calnovo.baseapplication.common.presentation.di.dagger.module

import app.library.preferences.LibrarySortPreferences
import com.calnovo.baseapplication.common.presentation.library.presenter.SortingSelectorPresenter
import com.calnovo.baseapplication.common.presentation.library.view.SortingOptionsView
import com.calnovo.baseapplication.common.presentation.library.view.SortingSelector
import dagger.Module
import dagger.Provides

@Module
class LibrarySortDialogModule(private val view: SortingOptionsView) {

    /**
     * The preferences come from DatabaseModule's LibrarySortSharedPreferences, which is created
     * per request.
     */
    @Provides
    fun provideSortingSelector(preferences: LibrarySortPreferences): SortingSelector =
        SortingSelectorPresenter(view, preferences)
}
