/*
 * Provides the FhLogin presenter for the given view, using AuthenticationDataModule's backend
 * sign-in interactor together with analytics and dispatchers from the graph.
 */
package app.base.core.presentation.common.di.module

import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.BackendSignInInteractor
import authentication.presenter.FhLoginPresenterImpl
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.FhLoginPresenter
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.FhLoginView
import dagger.Module
import dagger.Provides

@Module(includes = [AuthenticationDataModule::class])
class FhLoginModule(private val view: FhLoginView) {

    /**
     * Unscoped: each request builds a new presenter around the stored view.
     */
    @Provides
    fun providePresenter(signInHandler: BackendSignInInteractor, analytics: AnalyticsRepository,
                         dispatchers: CoroutineDispatchers): FhLoginPresenter =
        FhLoginPresenterImpl(view, signInHandler, analytics, dispatchers)
}
