/*
 * Dagger component for the authentication screens, scoped per activity over the application graph.
 * It injects no members; it exposes the sign-in, sign-in form and sign-up presenters for the
 * caller to fetch. AuthenticationModule must be given the screen view when the component is built.
 */
package app.base.core.presentation.common.di.component

import app.base.core.presentation.common.di.module.AuthenticationModule
import authentication.presenter.SignInFormPresenter
import authentication.presenter.SignInPresenter
import authentication.presenter.SignUpPresenter
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ActivityModule
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerActivity
import dagger.Component

@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class, AuthenticationModule::class])
interface AuthenticationComponent {

    /**
     * Each provision call builds a new presenter, since AuthenticationModule's providers are
     * unscoped.
     */
    fun signInPresenter(): SignInPresenter

    fun signInFormPresenter(): SignInFormPresenter

    fun signUpPresenter(): SignUpPresenter

    companion object {
        /**
         * The generated builder takes the application component and the AuthenticationModule
         * holding the screen.
         */
        fun builder(): DaggerAuthenticationComponent.Builder = DaggerAuthenticationComponent.builder()
    }
}
