/*
 * Dagger module built per screen from the activity, the view and the optional screen. Its
 * providers assemble navigators, user and reader settings and interactors, which feed
 * providePresenter. providePresenter picks the presenter class from the view's runtime type and,
 * for settings lists, from the screen. None of its providers is scoped, so each parameter that
 * needs a dependency gets its own instance. For example, IssueManager is built separately for
 * ReaderSettings and for UserProfileInteractor.
 */
package app.settings.di

import android.app.Activity
import android.content.Context
import app.configuration.ConfigurationRepository
import app.diagnostics.AndroidDeviceInfoProvider
import app.diagnostics.DeviceInfoProvider
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import app.interactor.AnalyticsAuthenticationTrackingInteractor
import app.interactor.NewsstandsInteractor
import app.interactor.NewsstandsInteractorImpl
import app.interactor.CategoriesInteractor
import app.database.LibraryDao
import app.database.UserDao
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.profile.presenter.InternationalStoresPresenter
import app.profile.view.NewsstandsView
import com.calnovo.baseapplication.common.presentation.common.model.mapping.NewsstandsConverter
import app.interactor.PreferencesReaderSettings
import app.interactor.ReaderSettings
import app.interactor.SettingsInteractor
import app.interactor.SettingsInteractorImpl
import app.interactor.UserProfileInteractor
import app.locale.AndroidLocaleData
import app.locale.ResourcesLicenseProvider
import app.navigation.ActivityNavigator
import app.navigation.AppNavigator
import app.reader.IssueManager
import app.profile.presenter.AboutPresenter
import app.profile.presenter.AccountPresenter
import app.profile.presenter.DownloadPreferencesPresenter
import app.profile.presenter.HowToNavigatePresenter
import app.profile.presenter.LibraryPreferencesPresenter
import app.profile.presenter.NotificationsPreferencesPresenter
import app.profile.presenter.PreferencesPresenter
import app.profile.presenter.ProfilePresenter
import app.profile.presenter.ReaderPreferencesPresenter
import app.profile.presenter.SupportPresenter
import app.profile.presenter.SyncLibraryPresenter
import app.profile.presenter.ThirdPartyLicensePresenter
import app.profile.presenter.UserIdPresenter
import app.profile.view.NavigationListView
import app.profile.view.LicensesView
import app.profile.view.SyncLibraryView
import app.resources.ResourcesRepository
import app.settings.ui.NavigationScreen
import app.user.PreferencesUserManagerRepository
import app.user.UserManagerRepository
import com.app.base.common.domain.interactor.ThirdPartyLicenseInteractor
import com.app.base.zendesk.navigation.ZendeskNavigator
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import com.calnovo.baseapplication.common.presentation.profile.model.mapping.DeviceMetadataMapper
import com.calnovo.sdk.domain.interactor.ReaderCustomizationInteractor
import dagger.Module
import dagger.Provides

/**
 * What the settings screens' presenters are built from. [view] is the screen (a settings list,
 * the sync-library screen or the licences list); [screen] picks a settings list's presenter, null
 * for the Account tab's profile list.
 */
@Module
class SettingsModule(private val activity: Activity, private val view: Any, private val screen: NavigationScreen?) {

    /**
     * Navigation starts from the activity given to this module.
     */
    @Provides
    fun provideAppNavigator(): AppNavigator = ActivityNavigator(activity)

    /**
     * Context is not provided here; it comes from the ApplicationComponent dependency.
     */
    @Provides
    fun provideUserManagerRepository(context: Context): UserManagerRepository = PreferencesUserManagerRepository(context)

    /**
     * Combines preferences storage, configuration, the user repository and the issue manager.
     */
    @Provides
    fun provideReaderSettings(context: Context, configuration: ConfigurationRepository, user: UserManagerRepository,
                              issueManager: IssueManager): ReaderSettings =
        PreferencesReaderSettings(context, configuration, user, issueManager)

    /**
     * Builds the issue manager through a new StoreServicesModule, as SyncLibraryService also does.
     */
    @Provides
    fun provideIssueManager(context: Context): IssueManager = StoreServicesModule().provideIssueManager(context)

    /**
     * Declares no type, so it is bound as the concrete UserProfileInteractor, which is the type
     * providePresenter asks for.
     */
    @Provides
    fun provideUserProfileInteractor(user: UserManagerRepository, configuration: ConfigurationRepository, userDao: UserDao,
                                     libraryDao: LibraryDao, issueManager: IssueManager) =
        UserProfileInteractor(user, configuration, userDao, libraryDao, issueManager)

    /**
     * The string resource is passed to the provider along with the Context.
     */
    @Provides
    fun provideDeviceInfoProvider(context: Context): DeviceInfoProvider =
        AndroidDeviceInfoProvider(context, context.getString(R.string.powered_by_calnovo_pro_version))

    @Provides
    fun provideSettingsInteractor(context: Context, user: UserManagerRepository, configuration: ConfigurationRepository,
                                  deviceInfo: DeviceInfoProvider): SettingsInteractor =
        SettingsInteractorImpl(context, user, configuration, deviceInfo)

    /**
     * Also bound by its concrete type and tied to this module's activity.
     */
    @Provides
    fun provideZendeskNavigator() = ZendeskNavigator(activity, DeviceMetadataMapper())

    /**
     * Requested only as dagger.Lazy, so the implementation is built on the first get().
     */
    @Provides
    fun provideNewsstandsInteractor(api: NewsstandsApiRepository, libraryDao: LibraryDao): NewsstandsInteractor =
        NewsstandsInteractorImpl(api, libraryDao)

    /**
     * Dagger builds every parameter before this runs, whichever branch wins; only newsstands is
     * deferred. The type checks come first. Any other view is cast to NavigationListView, and the
     * cast throws if the view is not one.
     */
    @Provides
    fun providePresenter(
        context: Context,
        configuration: ConfigurationRepository,
        resources: ResourcesRepository,
        settings: SettingsInteractor,
        readerSettings: ReaderSettings,
        analytics: AnalyticsRepository,
        navigator: AppNavigator,
        zendesk: ZendeskNavigator,
        user: UserManagerRepository,
        newsstands: dagger.Lazy<NewsstandsInteractor>,
        api: NewsstandsApiRepository,
        libraryDao: LibraryDao,
        dispatchers: CoroutineDispatchers,
        userProfile: UserProfileInteractor
    ): BasePresenter? = when {
        // The stores screen is the only branch that calls newsstands.get() right away.
        view is NewsstandsView -> InternationalStoresPresenter(view, newsstands.get(), navigator, NewsstandsConverter(),
            CategoriesInteractor(api, libraryDao), dispatchers)
        // Used by SyncLibraryActivity, whose view implements SyncLibraryView.
        view is SyncLibraryView -> SyncLibraryPresenter(view, settings, navigator, zendesk, dispatchers)
        // Licences are read from the app's resources through ResourcesLicenseProvider.
        view is LicensesView -> ThirdPartyLicensePresenter(view,
            ThirdPartyLicenseInteractor(ResourcesLicenseProvider(context.resources)), dispatchers)
        else -> navigationListPresenter(view as NavigationListView, context, configuration, resources, settings, readerSettings, analytics,
            navigator, zendesk, user, newsstands, dispatchers, userProfile)
    }

    /**
     * The when covers every NavigationScreen value plus null, so a new enum value won't compile
     * until it gets a branch here.
     */
    private fun navigationListPresenter(
        view: NavigationListView, context: Context, configuration: ConfigurationRepository, resources: ResourcesRepository,
        settings: SettingsInteractor, readerSettings: ReaderSettings, analytics: AnalyticsRepository,
        navigator: AppNavigator, zendesk: ZendeskNavigator, user: UserManagerRepository,
        newsstands: dagger.Lazy<NewsstandsInteractor>, dispatchers: CoroutineDispatchers, userProfile: UserProfileInteractor
    ): BasePresenter? = when (screen) {
        // The profile list gets a LazyNewsstands wrapper, so the newsstands interactor is built
        // only when one of its methods is called.
        null -> ProfilePresenter(view, resources, user, LazyNewsstands(newsstands), configuration, settings, analytics,
            navigator, AndroidLocaleData(context), dispatchers)
        NavigationScreen.PREFERENCES -> PreferencesPresenter(view, configuration, resources, settings, readerSettings,
            analytics, navigator, dispatchers)
        NavigationScreen.LIBRARY_STORAGE -> LibraryPreferencesPresenter(view, resources, readerSettings, configuration,
            settings, analytics, navigator, dispatchers)
        NavigationScreen.DOWNLOAD_OPTIONS -> DownloadPreferencesPresenter(view, resources, configuration, settings,
            analytics, navigator, readerSettings, dispatchers)
        NavigationScreen.SUPPORT -> SupportPresenter(view, configuration, resources, settings, zendesk, analytics,
            DeviceMetadataMapper(), navigator, dispatchers)
        NavigationScreen.HOW_TO_NAVIGATE -> HowToNavigatePresenter(view, resources, configuration, settings, analytics,
            navigator, ReaderCustomizationInteractor(configuration.getReadingModes()), dispatchers)
        NavigationScreen.ACCOUNT -> AccountPresenter(view, configuration, resources, settings,
            userProfile, analytics, navigator, dispatchers)
        // The tracking interactor is built over the same analytics repository that is passed to
        // the presenter.
        NavigationScreen.ABOUT -> AboutPresenter(view, configuration, resources, analytics, settings,
            AnalyticsAuthenticationTrackingInteractor(analytics), navigator, dispatchers)
        NavigationScreen.USER_ID -> UserIdPresenter(view, configuration, resources, settings, user, analytics, navigator, dispatchers)
        NavigationScreen.READER -> ReaderPreferencesPresenter(view, resources, configuration, settings, analytics, navigator,
            readerSettings, dispatchers)
        NavigationScreen.NOTIFICATIONS -> NotificationsPreferencesPresenter(view, resources, configuration, settings, analytics,
            navigator, readerSettings, dispatchers)
    }

    /**
     * Asks for the newsstands interactor only when the store row is built.
     */
    private class LazyNewsstands(private val interactor: dagger.Lazy<NewsstandsInteractor>) : NewsstandsInteractor {
        /**
         * Every call goes through dagger.Lazy.get(), which builds the interactor on first use and
         * returns that same instance afterwards.
         */
        override suspend fun getNewsstands() = interactor.get().getNewsstands()
        override suspend fun getCurrentCydenex() = interactor.get().getCurrentCydenex()
        override suspend fun changeCydenex(cydenex: app.toc.model.Cydenex) = interactor.get().changeCydenex(cydenex)
    }
}
