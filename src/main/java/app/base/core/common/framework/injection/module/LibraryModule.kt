/*
 * Builds the library presenter for the given LibraryFragment. Each collaborator declared in
 * ApplicationBindings arrives as an Optional: it is present when some graph binds that type, and
 * otherwise provideLibraryPresenter constructs a local implementation from the DAO, the API, the
 * sort preferences and a user repository. The issue manager and connectivity check are resolved
 * first, so all fallback interactors built in one call share the same instances. The module also
 * supplies the push notification manager.
 */
package app.base.core.common.framework.injection.module

import android.content.Context
import app.base.core.common.framework.notification.PushNotificationManager
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.ArchiveInteractorImpl
import app.interactor.LibraryBookmarksInteractor
import app.interactor.LibraryBookmarksInteractorImpl
import app.interactor.LibraryIssuesInteractorImpl
import app.interactor.LibraryIssuesLoaderInteractorImpl
import app.interactor.LibraryIssuesSyncInteractorImpl
import app.library.preferences.LibrarySortPreferences
import app.magazines.base.common.domain.repository.remote.EntitlementApiRepository
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.user.PreferencesUserManagerRepository
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import app.interactor.LibraryIssueRepository
import app.interactor.LibraryIssuesSync
import app.reader.IssueManager
import app.resources.ResourcesRepository
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import com.calnovo.baseapplication.common.presentation.library.presenter.LibraryPresenterImpl
import com.calnovo.baseapplication.common.presentation.library.view.LibraryPresenter
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryFragment
import com.calnovo.sdk.domain.repository.AndroidConnectivityRepository
import com.calnovo.sdk.domain.repository.ConnectivityRepository
import dagger.BindsOptionalOf
import dagger.Module
import dagger.Provides
import java.util.Optional

/**
 * The library interactors, the reader SDK's issue manager and the connectivity check are taken
 * from the application graph when it provides them, else built here.
 */
@Module(includes = [LibraryModule.ApplicationBindings::class])
class LibraryModule(private val fragment: LibraryFragment) {

    @Module
    interface ApplicationBindings {
        @BindsOptionalOf fun libraryIssueRepository(): LibraryIssueRepository
        @BindsOptionalOf fun libraryBookmarksInteractor(): LibraryBookmarksInteractor
        @BindsOptionalOf fun libraryIssuesSync(): LibraryIssuesSync
        @BindsOptionalOf fun issueManager(): IssueManager
        @BindsOptionalOf fun connectivityRepository(): ConnectivityRepository
    }

    /**
     * This provider is unscoped, so each request builds a new presenter and, where needed, new
     * fallback interactors.
     */
    @Provides
    fun provideLibraryPresenter(
        context: Context,
        libraryIssueRepository: Optional<LibraryIssueRepository>,
        libraryBookmarksInteractor: Optional<LibraryBookmarksInteractor>,
        libraryIssuesSync: Optional<LibraryIssuesSync>,
        libraryDao: LibraryDao,
        issueManager: Optional<IssueManager>,
        connectivityRepository: Optional<ConnectivityRepository>,
        resourcesRepository: ResourcesRepository,
        api: NewsstandsApiRepository,
        sortPreferences: LibrarySortPreferences,
        analytics: AnalyticsRepository,
        dispatchers: CoroutineDispatchers,
        entitlements: EntitlementApiRepository
    ): LibraryPresenter {
        // When the graph has no issue manager, a new one comes from StoreServicesModule. It is
        // resolved before the interactors because three of the fallbacks and the presenter itself
        // take it.
        val manager = issueManager.orElseGet { StoreServicesModule().provideIssueManager(context) }
        // Without a bound connectivity check, an Android-backed one is built on the same context
        // and shared by the fallbacks and the presenter.
        val connectivity = connectivityRepository.orElseGet { AndroidConnectivityRepository(context) }
        // A new preferences-backed user repository, shared by the issue loader, the bookmarks,
        // sync and archive interactors, and the presenter.
        val user = PreferencesUserManagerRepository(context)
        return LibraryPresenterImpl(
            fragment, fragment.requireActivity(),
            libraryIssueRepository.orElseGet {
                // The fallback issue repository wraps a loader, built over the API, the DAO and
                // the user repository, together with the sort preferences, the connectivity check
                // and the issue manager.
                LibraryIssuesInteractorImpl(LibraryIssuesLoaderInteractorImpl(api, libraryDao, user), sortPreferences, libraryDao,
                    connectivity, manager)
            },
            libraryBookmarksInteractor.orElseGet {
                // The fallback bookmarks interactor also gets the analytics repository and the
                // library source-screen value from a string resource.
                LibraryBookmarksInteractorImpl(user, sortPreferences, libraryDao, analytics, connectivity, manager,
                    context.getString(R.string.zsdk_an_value_sourcescreen_library))
            },
            libraryIssuesSync.orElseGet { LibraryIssuesSyncInteractorImpl(api, libraryDao, manager, user) },
            libraryDao, manager, connectivity, resourcesRepository, dispatchers,
            ArchiveInteractorImpl(api, libraryDao, user), user, entitlements
        )
    }

    /**
     * Not scoped: each request gets a new notification manager on the given context.
     */
    @Provides
    fun providePushNotificationManager(context: Context) = PushNotificationManager(context)
}
