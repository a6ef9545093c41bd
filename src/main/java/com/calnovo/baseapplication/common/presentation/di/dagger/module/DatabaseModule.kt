/*
 * Supplies the local data layer. A single DatabaseHelper backs the user and country repositories.
 * The LibraryDao binding is the LibraryRepository from the graph, and converters and sort
 * preferences are created per request.
 */
package com.calnovo.baseapplication.common.presentation.di.dagger.module

import android.content.Context
import app.data.database.DatabaseHelper
import app.data.repository.CountryRepository
import app.data.repository.LibraryRepository
import app.data.repository.UserRepository
import app.database.CountryDao
import app.database.LibraryDao
import app.database.UserDao
import app.library.preferences.LibrarySortPreferences
import app.library.preferences.LibrarySortSharedPreferences
import com.calnovo.baseapplication.common.data.database.mapper.CydenexDatabaseConverter
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * The data layer: the local store, its DAOs and the library's preferences.
 */
@Module
class DatabaseModule {

    /**
     * This is the one shared helper. UserDao and CountryDao each wrap it in a new repository on
     * every request.
     */
    @Provides
    @Singleton
    fun provideDatabaseHelper(context: Context): DatabaseHelper = DatabaseHelper(context)

    @Provides
    fun provideCydenexDatabaseConverter(): CydenexDatabaseConverter = CydenexDatabaseConverter()

    /**
     * This binds LibraryRepository as LibraryDao, so the graph must be able to supply
     * LibraryRepository itself.
     */
    @Provides
    fun provideLibraryDao(libraryRepository: LibraryRepository): LibraryDao = libraryRepository

    /**
     * A new UserRepository is returned per request, all of them over the singleton helper.
     */
    @Provides
    fun provideUserDao(databaseHelper: DatabaseHelper): UserDao = UserRepository(databaseHelper)

    @Provides
    fun provideCountryDao(databaseHelper: DatabaseHelper): CountryDao = CountryRepository(databaseHelper)

    @Provides
    fun provideLibrarySortPreferences(context: Context): LibrarySortPreferences = LibrarySortSharedPreferences(context)
}
