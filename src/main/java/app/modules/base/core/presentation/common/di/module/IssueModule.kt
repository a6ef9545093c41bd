/*
 * Supplies the issue profile's interactor and presenter. Dagger resolves each @Provides parameter
 * from the component's graph, while the helper objects are created here by hand. The view is fixed
 * when the module is constructed and goes to every presenter this module provides. The presenter
 * receives the interactor built by provideMagazineProfileInteractor.
 */
package app.modules.base.core.presentation.common.di.module

import android.app.Activity
import android.content.Context
import app.analytics.follow.FollowItemTrackerImpl
import app.calnovo.data.repository.EntitlementRepositoryImpl
import app.configuration.ConfigurationRepository
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.FollowItemInteractor
import app.interactor.MagazineProfileInteractorImpl
import app.interactor.PurchaseInteractor
import app.interactor.MagazineProfileInteractor
import app.interactor.RecommendationsInteractor
import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.navigation.IssueNavigator
import app.purchase.mapper.PurchaseInfoMapper
import app.purchase.presenter.MagazineProfilePresenterImpl
import app.purchase.view.MagazineProfilePresenter
import app.purchase.view.MagazineProfileView
import app.reader.IssueManager
import app.resources.ResourcesRepository
import app.review.ReviewInteractor
import app.sharing.links.ShareLinkManager
import app.sharing.links.SharingOriginStore
import app.user.UserManagerRepository
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import dagger.Module
import dagger.Provides

@Module
class IssueModule(private val view: MagazineProfileView) {

    /**
     * With no scope annotation, each request builds a new interactor and a new ShareLinkManager.
     * The SharingOriginStore reads and writes the private "sharing_origin" preferences file, so
     * its data outlives any single manager. Arguments are positional and must follow
     * MagazineProfileInteractorImpl's constructor order.
     */
    @Provides
    fun provideMagazineProfileInteractor(
        context: Context,
        configurationRepository: ConfigurationRepository,
        recommendationsInteractor: RecommendationsInteractor,
        issueManager: IssueManager,
        analyticsRepository: AnalyticsRepository,
        resourcesRepository: ResourcesRepository,
        libraryDao: LibraryDao,
        newsstandsApiRepository: NewsstandsApiRepository,
        reviewInteractor: ReviewInteractor,
        coroutineDispatchers: CoroutineDispatchers
    ): MagazineProfileInteractor = MagazineProfileInteractorImpl(
        configurationRepository, recommendationsInteractor, issueManager, analyticsRepository, resourcesRepository,
        ShareLinkManager(
            configurationRepository, SharingOriginStore(context.getSharedPreferences("sharing_origin", Context.MODE_PRIVATE)),
            analyticsRepository, context
        ),
        libraryDao, newsstandsApiRepository, reviewInteractor, coroutineDispatchers
    )

    /**
     * EntitlementRepositoryImpl is built over the shared RetrofitAdapter with the project id from
     * the zenith_project_id integer resource. FollowItemInteractor reuses the same newsstands
     * repository, library DAO and user manager that the presenter receives, with a tracker over
     * the analytics repository. IssueNavigator wraps the injected activity.
     */
    @Provides
    fun providePresenter(
        activity: Activity,
        interactor: MagazineProfileInteractor,
        newsstandsApiRepository: NewsstandsApiRepository,
        retrofitAdapter: RetrofitAdapter,
        libraryDao: LibraryDao,
        userManagerRepository: UserManagerRepository,
        configurationRepository: ConfigurationRepository,
        resourcesRepository: ResourcesRepository,
        analyticsRepository: AnalyticsRepository,
        purchaseInteractor: PurchaseInteractor,
        coroutineDispatchers: CoroutineDispatchers,
        purchaseInfoMapper: PurchaseInfoMapper,
        issueManager: IssueManager
    ): MagazineProfilePresenter = MagazineProfilePresenterImpl(
        view, IssueNavigator(activity), interactor, newsstandsApiRepository,
        EntitlementRepositoryImpl(retrofitAdapter, activity.resources.getInteger(R.integer.zenith_project_id)),
        FollowItemInteractor(newsstandsApiRepository, libraryDao, userManagerRepository, FollowItemTrackerImpl(analyticsRepository)),
        libraryDao, userManagerRepository, configurationRepository, resourcesRepository, purchaseInteractor, coroutineDispatchers,
        purchaseInfoMapper, issueManager
    )
}
