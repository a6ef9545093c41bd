/*
 * Gives the storefront and Explore graphs their shared services. Each method builds a new instance
 * per request, since nothing here is scoped. The issue manager's SharingOriginStore opens the same
 * "sharing_origin" preferences file as ApplicationModule's sharing store.
 */
package com.calnovo.baseapplication.common.presentation.di.dagger.module

import android.content.Context
import app.configuration.ConfigurationRepository
import app.user.UserManagerRepository
import app.user.PreferencesUserManagerRepository
import app.database.LibraryDao
import app.database.UserDao
import app.interactor.BackendRecommendationsInteractor
import app.interactor.RecommendationsInteractor
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.reader.IssueManager
import app.reader.calnovo.CalnovoIssueManager
import app.review.PlayStoreReviewInteractor
import app.review.ReviewInteractor
import app.sharing.links.SharingOriginStore
import dagger.Module
import dagger.Provides

/**
 * The services the storefront, Explore and the issue lists share: the reader, recommendations,
 * store reviews and the signed-in user.
 */
@Module
class StoreServicesModule {

    /**
     * A new CalnovoIssueManager is created per injection, with a store over the context's
     * "sharing_origin" preferences.
     */
    @Provides
    fun provideIssueManager(context: Context): IssueManager =
        CalnovoIssueManager(context, SharingOriginStore(context.getSharedPreferences("sharing_origin", Context.MODE_PRIVATE)))

    @Provides
    fun provideRecommendationsInteractor(
        api: NewsstandsApiRepository, libraryDao: LibraryDao, configurationRepository: ConfigurationRepository
    ): RecommendationsInteractor = BackendRecommendationsInteractor(api, libraryDao, configurationRepository)

    @Provides
    fun provideReviewInteractor(configurationRepository: ConfigurationRepository): ReviewInteractor =
        PlayStoreReviewInteractor(configurationRepository)

    /**
     * This instance is separate from the PreferencesUserManagerRepository that ApplicationModule
     * builds for the reader.
     */
    @Provides
    fun provideUserManagerRepository(context: Context): UserManagerRepository =
        PreferencesUserManagerRepository(context)
}
