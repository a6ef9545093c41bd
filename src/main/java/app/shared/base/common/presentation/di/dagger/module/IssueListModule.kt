/*
 * Supplies the presenters of the four issue-list screens. Each is built around the same
 * IssueListView given to the module, the shared AppNavigator and a new NewsstandsConverter. They
 * differ only in extra inputs: the recommendations presenter also takes a
 * RecommendationsInteractor, and the category presenter takes a ConfigurationRepository. An
 * activity receives the presenter that matches the type, and for IssueListPresenter the name, of
 * its injected field.
 */
package app.shared.base.common.presentation.di.dagger.module

import android.app.Activity
import app.configuration.ConfigurationRepository
import app.core.base.common.presentation.issue.presenter.CategoryIssueListPresenter
import app.core.base.common.presentation.issue.presenter.IssueListPresenter
import app.core.base.common.presentation.issue.presenter.PublicationIssueListPresenter
import app.core.base.common.presentation.issue.presenter.RecommendationsPresenter
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.RecommendationsInteractor
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.navigation.AppNavigator
import app.navigation.ActivityNavigator
import app.shared.base.common.presentation.issue.view.IssueListView
import com.calnovo.baseapplication.common.presentation.common.model.mapping.NewsstandsConverter
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class IssueListModule(private val view: IssueListView) {

    /**
     * Binds an activity-backed navigator to the AppNavigator interface, which all four presenter
     * providers request.
     */
    @Provides
    fun provideAppNavigator(activity: Activity): AppNavigator = ActivityNavigator(activity)

    @Provides
    @Named("IssueListPresenter")
    fun provideIssueListPresenter(
        navigator: AppNavigator, api: NewsstandsApiRepository, libraryDao: LibraryDao, dispatchers: CoroutineDispatchers
    ) = IssueListPresenter(view, navigator, api, libraryDao, NewsstandsConverter(), dispatchers)

    /**
     * Has no scope annotation, so each injection gets its own presenter and converter.
     */
    @Provides
    fun providePublicationIssueListPresenter(
        navigator: AppNavigator, api: NewsstandsApiRepository, libraryDao: LibraryDao, dispatchers: CoroutineDispatchers
    ) = PublicationIssueListPresenter(view, navigator, api, libraryDao, NewsstandsConverter(), dispatchers)

    @Provides
    fun provideRecommendationsPresenter(
        navigator: AppNavigator, api: NewsstandsApiRepository, libraryDao: LibraryDao,
        recommendationsInteractor: RecommendationsInteractor, dispatchers: CoroutineDispatchers
    ) = RecommendationsPresenter(view, navigator, api, libraryDao, NewsstandsConverter(), recommendationsInteractor, dispatchers)

    @Provides
    fun provideCategoryIssueListPresenter(
        navigator: AppNavigator, api: NewsstandsApiRepository, libraryDao: LibraryDao,
        configurationRepository: ConfigurationRepository, dispatchers: CoroutineDispatchers
    ) = CategoryIssueListPresenter(view, navigator, api, libraryDao, NewsstandsConverter(), configurationRepository, dispatchers)
}
