/*
 * Builds the Explore presenter for a given ArticleListView. The constructor flag decides whether
 * the presenter gets a latest-news source at all.
 */
package com.calnovo.baseapplication.common.presentation.di.dagger.module

import app.calnovo.data.repository.FeaturedArticlesRepositoryImpl
import app.calnovo.data.repository.LatestNewsRepositoryImpl
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.reader.IssueManager
import app.resources.ResourcesRepository
import com.calnovo.baseapplication.common.presentation.common.model.mapping.NewsstandsConverter
import com.calnovo.baseapplication.common.presentation.story.presenter.ExplorePresenter
import com.calnovo.baseapplication.common.presentation.story.view.ArticleListView
import app.search.view.SearchListFragment
import dagger.Module
import dagger.Provides

@Module
class ExploreModule(private val view: ArticleListView, private val includeLatestNews: Boolean) {

    /**
     * When includeLatestNews is false, the latest-news repository is null. The id lambda calls
     * SearchListFragment.currentCydenexId on each invocation, not once at injection. A new
     * presenter and NewsstandsConverter are created each time this is provided.
     */
    @Provides
    fun provideExplorePresenter(
        api: NewsstandsApiRepository, retrofitAdapter: RetrofitAdapter, libraryDao: LibraryDao, issueManager: IssueManager,
        resources: ResourcesRepository, dispatchers: CoroutineDispatchers
    ) = ExplorePresenter(
        view,
        FeaturedArticlesRepositoryImpl(api),
        if (includeLatestNews) LatestNewsRepositoryImpl(retrofitAdapter) else null,
        { "" },
        { SearchListFragment.currentCydenexId(libraryDao, api) },
        NewsstandsConverter(), issueManager, resources, dispatchers
    )
}
