/*
 * Supplies the home screen's presenter and its recent-search store. The presenter is assembled
 * from the view this module holds, a navigator on the current activity, the system
 * ConnectivityManager, and the user, configuration and issue repositories plus the dispatchers.
 * The repositories and dispatchers come from the graph, while the navigator and the
 * ConnectivityManager come from the activity.
 */
package com.calnovo.baseapplication.common.presentation.core.di.module

import android.app.Activity
import android.net.ConnectivityManager
import app.configuration.ConfigurationRepository
import app.drawable.coroutine.CoroutineDispatchers
import app.navigation.AppNavigatorImpl
import app.reader.IssueManager
import app.search.RecentSearchPreferences
import app.user.UserManagerRepository
import com.calnovo.baseapplication.common.data.search.RecentSearchManager
import com.calnovo.baseapplication.common.presentation.home.presenter.HomePresenterImpl
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomePresenter
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeView
import dagger.Module
import dagger.Provides

@Module
class HomeModule(private val view: HomeView) {

    /**
     * Unscoped, so each request for a HomePresenter makes a new presenter.
     */
    @Provides
    fun provideHomePresenter(
        activity: Activity,
        userManagerRepository: UserManagerRepository,
        configurationRepository: ConfigurationRepository,
        issueManager: IssueManager,
        dispatchers: CoroutineDispatchers
    ): HomePresenter = HomePresenterImpl(
        view, AppNavigatorImpl(activity), userManagerRepository, configurationRepository, issueManager,
        activity.getSystemService(ConnectivityManager::class.java), dispatchers
    )

    /**
     * Also unscoped; the manager is exposed only through the RecentSearchPreferences type.
     */
    @Provides
    fun provideRecentSearchRepository(activity: Activity): RecentSearchPreferences = RecentSearchManager(activity)
}
