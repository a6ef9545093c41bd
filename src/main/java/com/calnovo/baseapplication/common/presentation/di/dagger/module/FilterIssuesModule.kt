/*
 * Builds a FilterIssuesPresenter for the given view. The list of filter types is passed through as
 * it is, null included.
 */
package com.calnovo.baseapplication.common.presentation.di.dagger.module

import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.purchase.view.FilterIssuesPresenter
import app.purchase.view.FilterIssuesView
import app.resources.ResourcesRepository
import com.calnovo.baseapplication.common.presentation.issue.model.FilterType
import dagger.Module
import dagger.Provides

@Module
class FilterIssuesModule(private val view: FilterIssuesView, private val types: List<FilterType>?) {

    /**
     * The types come from the module's constructor; the API, LibraryDao, resources and dispatchers
     * come from the graph.
     */
    @Provides
    fun provideFilterIssuesPresenter(
        api: NewsstandsApiRepository, libraryDao: LibraryDao, resources: ResourcesRepository, dispatchers: CoroutineDispatchers
    ) = FilterIssuesPresenter(view, types, api, libraryDao, resources, dispatchers)
}
