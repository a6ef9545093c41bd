/*
 * Provides the presenters of the sign-in, sign-in form and sign-up screens on top of
 * AuthenticationDataModule's interactors and navigator. The module holds the screen as Any, and
 * each provider that needs a view casts it to that presenter's view type. Requesting a presenter
 * whose view type the screen doesn't implement therefore fails at the cast.
 */
package app.base.core.presentation.common.di.module

import app.core.base.common.presentation.authentication.view.contract.SignUpContract
import app.database.CountryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.AnalyticsAuthenticationTrackingInteractor
import app.interactor.AuthenticationConfigurationInteractor
import app.interactor.BackendAccountInteractor
import app.interactor.BackendSignInInteractor
import app.interactor.SignInComposedInteractor
import app.interactor.SignUpInteractorImpl
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.navigation.AppNavigator
import app.resources.ResourcesRepository
import app.user.UserManagerRepository
import authentication.presenter.SignInFormPresenter
import authentication.presenter.SignInPresenter
import authentication.presenter.SignUpPresenter
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import dagger.Module
import dagger.Provides

/**
 * The sign-in options, sign-in form and sign-up screens' presenters; [view] is the screen.
 */
@Module(includes = [AuthenticationDataModule::class])
class AuthenticationModule(private val view: Any) {

    /**
     * This presenter takes no view, so it can be requested with any screen.
     */
    @Provides
    fun provideSignInPresenter(configuration: AuthenticationConfigurationInteractor, account: BackendAccountInteractor,
                               dispatchers: CoroutineDispatchers) = SignInPresenter(configuration, account, dispatchers)

    /**
     * Throws ClassCastException if the screen doesn't implement SignInFormPresenter.View.
     */
    @Provides
    fun provideSignInFormPresenter(signIn: SignInComposedInteractor, account: BackendAccountInteractor, dispatchers: CoroutineDispatchers) =
        SignInFormPresenter(view as SignInFormPresenter.View, signIn, account, dispatchers)

    /**
     * Builds a new sign-up interactor and tracking interactor on each call. The screen must
     * implement SignUpContract, or the cast throws.
     */
    @Provides
    fun provideSignUpPresenter(
        newsstandsApi: NewsstandsApiRepository, signIn: BackendSignInInteractor, user: UserManagerRepository,
        configuration: AuthenticationConfigurationInteractor, countryDao: CountryDao, analytics: AnalyticsRepository,
        resources: ResourcesRepository, navigator: AppNavigator, dispatchers: CoroutineDispatchers
    ) = SignUpPresenter(view as SignUpContract, SignUpInteractorImpl(newsstandsApi, signIn, user, configuration, countryDao),
        AnalyticsAuthenticationTrackingInteractor(analytics), configuration, resources, navigator, dispatchers)
}
