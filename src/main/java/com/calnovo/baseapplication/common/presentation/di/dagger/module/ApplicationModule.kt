/*
 * Builds the application-wide bindings from the Application passed in: context, resources,
 * dispatchers, configuration, the backend API, analytics, sharing and the reader. The
 * configuration is built from resources, and it then feeds analytics, sharing and the reader, so
 * those singletons are created after it. Providing AnalyticsRepository also stores its tracker in
 * AnalyticsEventTracker.appTracker, so that static field is set only once something in the graph
 * first asks for analytics. The sharing store uses the "sharing_origin" preferences file, the same
 * file StoreServicesModule opens for its issue manager.
 */
package com.calnovo.baseapplication.common.presentation.di.dagger.module

import android.app.Application
import android.content.Context
import app.analytics.AnalyticsEventTracker
import app.analytics.AnalyticsTracker
import app.analytics.TrackerAnalyticsRepository
import app.config.AppConfig
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import app.configuration.ConfigurationRepository
import app.drawable.coroutine.CoroutineDispatchers
import app.resources.AndroidResourcesRepository
import app.resources.ResourcesRepository
import app.calnovo.data.repository.NewsstandsApiRepositoryImpl
import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.domain.repository.sharing.SharingRepository
import app.reader.ReaderSharedPreferences
import app.reader.calnovo.ReaderManager
import app.reader.feature.ReaderFeature
import app.sharing.links.ShareLinkManager
import app.sharing.links.SharingOriginStore
import app.user.PreferencesUserManagerRepository
import com.audiencemedia.app286.R
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Only the methods marked Singleton return one instance for the whole graph. Application, Context,
 * ResourcesRepository and CoroutineDispatchers are unscoped and are built again on each request.
 */
@Module
class ApplicationModule(private val application: Application) {

    @Provides
    fun provideApplication(): Application = application

    @Provides
    fun provideContext(): Context = application

    /**
     * A new AndroidResourcesRepository over the same Application is created each time one is
     * injected.
     */
    @Provides
    fun provideResourcesRepository(): ResourcesRepository = AndroidResourcesRepository(application)

    /**
     * Each injection gets its own CoroutineDispatchers instance.
     */
    @Provides
    fun provideCoroutineDispatchers(): CoroutineDispatchers = CoroutineDispatchers()

    // settings: the app's configuration, from resources (Firebase Remote Config can't be had here)
    @Provides
    @Singleton
    fun provideConfigurationRepository(): ConfigurationRepository = AppConfig(application.resources, null)
    // Backend API: the base URL and the project's ids are settings (res/values/api.xml)
    @Provides
    @Singleton
    fun provideRetrofitAdapter(): RetrofitAdapter = RetrofitAdapter(application.getString(R.string.zenith_host))

    /**
     * The three ids are read from integer resources once, when the singleton is first built, and
     * passed alongside the shared RetrofitAdapter.
     */
    @Provides
    @Singleton
    fun provideNewsstandsApiRepository(retrofitAdapter: RetrofitAdapter): NewsstandsApiRepository = NewsstandsApiRepositoryImpl(
        retrofitAdapter,
        application.resources.getInteger(R.integer.zenith_project_id),
        application.resources.getInteger(R.integer.zenith_application_id),
        application.resources.getInteger(R.integer.zenith_directory_id)
    )

    // product analytics, sent through the Snowplow tracker set up from the configuration
    @Provides
    @Singleton
    fun provideAnalyticsRepository(config: ConfigurationRepository): AnalyticsRepository = TrackerAnalyticsRepository(
        application.resources,
        AnalyticsTracker(application, { it }, config.snowplowCollectorUrl, config.snowplowAppId, config.snowplowNamespace, config.snowplowSchema)
            .also { AnalyticsEventTracker.appTracker = it } // the screens' named events go to the same collector
    )

    // reader: sharing through the link service, and the reader SDK's start-up
    @Provides
    @Singleton
    fun provideSharingRepository(config: ConfigurationRepository, analytics: AnalyticsRepository): SharingRepository = ShareLinkManager(
        config, SharingOriginStore(application.getSharedPreferences("sharing_origin", Context.MODE_PRIVATE)), analytics, application
    )

    /**
     * ReaderManager gets its own PreferencesUserManagerRepository and a "reader_preferences"
     * store, plus the singleton configuration and sharing. The ResourcesRepository it receives is
     * a fresh unscoped instance.
     */
    @Provides
    @Singleton
    fun provideReaderFeature(
        config: ConfigurationRepository, resources: ResourcesRepository, sharing: SharingRepository
    ): ReaderFeature = ReaderManager(
        application,
        PreferencesUserManagerRepository(application),
        ReaderSharedPreferences(application.getSharedPreferences("reader_preferences", Context.MODE_PRIVATE)),
        config,
        resources,
        sharing
    )
}
