package com.calnovo.baseapplication.common.presentation.di.dagger.module

import android.app.Application
import android.content.Context
import app.config.AppConfig
import app.configuration.ConfigurationRepository
import app.drawable.coroutine.CoroutineDispatchers
import app.resources.AndroidResourcesRepository
import app.resources.ResourcesRepository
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
}
