/*
 * Provides the change-password presenter for the given view, taking the account interactor,
 * resources, navigator and dispatchers from the graph, including AuthenticationDataModule.
 */
package app.base.core.presentation.common.di.module

import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.BackendAccountInteractor
import app.navigation.AppNavigator
import app.resources.ResourcesRepository
import authentication.presenter.ChangePasswordPresenterImpl
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.ChangePasswordPresenter
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.ChangePasswordView
import dagger.Module
import dagger.Provides

@Module(includes = [AuthenticationDataModule::class])
class ChangePasswordModule(private val view: ChangePasswordView) {

    /**
     * The presenter gets only the navigator's screenCloser, not the whole navigator.
     */
    @Provides
    fun providePresenter(account: BackendAccountInteractor, resources: ResourcesRepository, navigator: AppNavigator,
                         dispatchers: CoroutineDispatchers): ChangePasswordPresenter =
        ChangePasswordPresenterImpl(view, account, resources, navigator.screenCloser, dispatchers)
}
