/*
 * Singleton Dagger component built from the application and database modules. It holds the
 * app-wide objects that per-screen components, such as the home and authentication components,
 * read through its provision methods. Its own methods run from the Android context through storage
 * and settings to the backend API, analytics and the reader. It also carries the provisions of
 * ConfigurationBaseComponent and ReaderApi.
 */
package com.calnovo.baseapplication.common.presentation.di.dagger.component

import android.app.Application
import android.content.Context
import app.configuration.ConfigurationBaseComponent
import app.configuration.ConfigurationRepository
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import app.drawable.coroutine.CoroutineDispatchers
import app.data.database.DatabaseHelper
import app.database.CountryDao
import app.database.LibraryDao
import app.database.UserDao
import app.library.preferences.LibrarySortPreferences
import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.reader.api.ReaderApi
import app.reader.feature.ReaderFeature
import app.domain.repository.sharing.SharingRepository
import app.resources.ResourcesRepository
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ApplicationModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.DatabaseModule
import dagger.Component
import javax.inject.Singleton

/**
 * The application graph: every screen's component depends on it and reads its provisions.
 */
@Singleton
@Component(modules = [ApplicationModule::class, DatabaseModule::class])
interface ApplicationComponent : ConfigurationBaseComponent, ReaderApi {

    /**
     * Only objects listed as provision methods here, or in the interfaces it extends, can be
     * injected by dependent components; a binding left off the list stays inside this graph.
     */
    fun application(): Application

    fun context(): Context

    fun resourcesRepository(): ResourcesRepository

    /**
     * HomeModule's presenter gets its dispatchers through this provision.
     */
    fun coroutineDispatchers(): CoroutineDispatchers

    // Data layer: local store and library preferences
    fun databaseHelper(): DatabaseHelper

    fun libraryDao(): LibraryDao

    fun userDao(): UserDao

    fun countryDao(): CountryDao

    fun librarySortPreferences(): LibrarySortPreferences

    // settings
    fun configurationRepository(): ConfigurationRepository

    // Backend API
    fun retrofitAdapter(): RetrofitAdapter

    fun newsstandsApiRepository(): NewsstandsApiRepository

    fun analyticsRepository(): AnalyticsRepository

    // reader
    fun sharingRepository(): SharingRepository

    fun readerFeature(): ReaderFeature
}
