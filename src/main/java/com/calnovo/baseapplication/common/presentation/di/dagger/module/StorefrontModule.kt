/*
 * Wires the storefront screen for a given StorefrontPageView. The navigator is built from the
 * fragment's activity. The presenter receives a new StorefrontInteractorImpl, together with the
 * shared services from StoreServicesModule and ApplicationModule.
 */
package com.calnovo.baseapplication.common.presentation.di.dagger.module

import androidx.fragment.app.Fragment
import app.configuration.ConfigurationRepository
import app.user.UserManagerRepository
import app.interactor.RecommendationsInteractor
import app.reader.IssueManager
import app.review.ReviewInteractor
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.StorefrontInteractorImpl
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.navigation.AppNavigator
import app.navigation.ActivityNavigator
import app.resources.ResourcesRepository
import com.app.baseapplication.common.presentation.storefront.view.StorefrontPageView
import com.calnovo.baseapplication.common.presentation.common.model.mapping.NewsstandsConverter
import dagger.Module
import dagger.Provides
import storefront.presenter.StorefrontPresenter

@Module
class StorefrontModule(private val view: StorefrontPageView) {

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached, so injecting a
     * StorefrontFragment has to happen while it has an activity.
     */
    @Provides
    fun provideAppNavigator(fragment: Fragment): AppNavigator = ActivityNavigator(fragment.requireActivity())

    /**
     * The interactor and its NewsstandsConverter are created here rather than taken from the
     * graph, so each presenter owns its own pair.
     */
    @Provides
    fun provideStorefrontPresenter(
        newsstandsApiRepository: NewsstandsApiRepository,
        libraryDao: LibraryDao,
        resourcesRepository: ResourcesRepository,
        navigator: AppNavigator,
        issueManager: IssueManager,
        recommendationsInteractor: RecommendationsInteractor,
        configurationRepository: ConfigurationRepository,
        reviewInteractor: ReviewInteractor,
        userManagerRepository: UserManagerRepository,
        coroutineDispatchers: CoroutineDispatchers
    ) = StorefrontPresenter(
        StorefrontInteractorImpl(newsstandsApiRepository, libraryDao, NewsstandsConverter(), resourcesRepository),
        view, navigator, issueManager, recommendationsInteractor, configurationRepository, reviewInteractor,
        userManagerRepository, coroutineDispatchers
    )
}
