package com.calnovo.baseapplication.common.presentation.di.dagger.module

import android.app.Application
import android.content.Context
import app.config.AppConfig
import app.configuration.ConfigurationRepository
import app.drawable.coroutine.CoroutineDispatchers
import app.resources.AndroidResourcesRepository
import app.resources.ResourcesRepository
import app.calnovo.data.repository.NewsstandsApiRepositoryImpl
import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import com.audiencemedia.app286.R
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ApplicationModule(private val application: Application) {

    @Provides
    fun provideApplication(): Application = application

    @Provides
    fun provideContext(): Context = application

    @Provides
    fun provideResourcesRepository(): ResourcesRepository = AndroidResourcesRepository(application)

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

    @Provides
    @Singleton
    fun provideNewsstandsApiRepository(retrofitAdapter: RetrofitAdapter): NewsstandsApiRepository = NewsstandsApiRepositoryImpl(
        retrofitAdapter,
        application.resources.getInteger(R.integer.zenith_project_id),
        application.resources.getInteger(R.integer.zenith_application_id),
        application.resources.getInteger(R.integer.zenith_directory_id)
    )
}
