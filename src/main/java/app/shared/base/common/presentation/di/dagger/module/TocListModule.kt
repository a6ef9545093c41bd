/*
 * Builds the table-of-contents presenter, exposed as StoryNavigationPresenter, from the TocView
 * passed to the module and repositories from the graph. The entitlement repository is created
 * here, with the project id read from the injected Context's integer resources.
 */
package app.shared.base.common.presentation.di.dagger.module

import app.calnovo.data.repository.EntitlementRepositoryImpl
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.purchase.presenter.TocListPresenter
import app.purchase.view.StoryNavigationPresenter
import app.purchase.view.TocView
import app.reader.IssueManager
import app.user.UserManagerRepository
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import dagger.Module
import dagger.Provides

@Module
class TocListModule(private val view: TocView) {

    /**
     * Has no scope annotation, so each injection builds a new TocListPresenter and
     * EntitlementRepositoryImpl. The Context parameter must be bound in the component's graph, or
     * Dagger fails at compile time.
     */
    @Provides
    fun providePresenter(
        newsstandsApiRepository: NewsstandsApiRepository,
        retrofitAdapter: RetrofitAdapter,
        libraryDao: LibraryDao,
        userManagerRepository: UserManagerRepository,
        issueManager: IssueManager,
        analyticsRepository: AnalyticsRepository,
        coroutineDispatchers: CoroutineDispatchers,
        context: android.content.Context
    ): StoryNavigationPresenter = TocListPresenter(
        view, newsstandsApiRepository, libraryDao, userManagerRepository,
        EntitlementRepositoryImpl(retrofitAdapter, context.resources.getInteger(com.audiencemedia.app286.R.integer.zenith_project_id)),
        issueManager, analyticsRepository, coroutineDispatchers
    )
}
