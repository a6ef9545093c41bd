/*
 * Supplies the building blocks shared by the sign-in, sign-up, change-password and login screens.
 * The account and sign-in interactors both use the Retrofit-made AuthenticationApi and the
 * preferences-backed user repository provided here. The composed sign-in interactor wraps the
 * sign-in interactor together with a payment-profile interactor and the configuration. No provider
 * is scoped, so each request constructs new objects.
 */
package app.base.core.presentation.common.di.module

import android.app.Activity
import android.content.Context
import app.calnovo.data.repository.DirectoryId
import app.calnovo.data.repository.GigyaAuthenticationRepositoryImpl
import app.configuration.ConfigurationRepository
import app.database.UserDao
import app.interactor.AuthenticationConfigurationInteractor
import app.interactor.BackendAccountInteractor
import app.interactor.BackendPaymentProfileInteractor
import app.interactor.BackendSignInInteractor
import app.interactor.ConfigurationAuthenticationInteractor
import app.interactor.SignInComposedInteractor
import app.interactor.SignInComposedInteractorImpl
import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.navigation.ActivityNavigator
import app.navigation.AppNavigator
import app.user.PreferencesUserManagerRepository
import app.user.UserManagerRepository
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import com.calnovo.baseapplication.common.data.webservice.configuration.api.AuthenticationApi
import dagger.Module
import dagger.Provides

/**
 * What the authentication screens share: the signed-in user, the backend's account calls, the
 * configured options and the navigator over the screen's activity.
 */
@Module
class AuthenticationDataModule {

    /**
     * Needs an Activity binding, which the including component's ActivityModule is expected to
     * supply.
     */
    @Provides
    fun provideAppNavigator(activity: Activity): AppNavigator = ActivityNavigator(activity)

    @Provides
    fun provideUserManagerRepository(context: Context): UserManagerRepository = PreferencesUserManagerRepository(context)

    @Provides
    @DirectoryId
    fun provideDirectoryId(context: Context): Int = context.resources.getInteger(R.integer.zenith_directory_id)

    /**
     * Retrofit generates the API implementation from the interface on the adapter's retrofitZenith
     * instance.
     */
    @Provides
    fun provideAuthenticationApi(retrofitAdapter: RetrofitAdapter): AuthenticationApi =
        retrofitAdapter.retrofitZenith.create(AuthenticationApi::class.java)

    /**
     * The client id comes from a string resource. The issue manager is newly built by
     * StoreServicesModule, not taken from the graph.
     */
    @Provides
    fun provideSignInInteractor(context: Context, gigya: GigyaAuthenticationRepositoryImpl, api: AuthenticationApi,
                                user: UserManagerRepository, userDao: UserDao) =
        BackendSignInInteractor(gigya, api, user, context.getString(R.string.zenith_client_id),
            StoreServicesModule().provideIssueManager(context), userDao)

    /**
     * Guest data is kept in the private "guest" shared-preferences file.
     */
    @Provides
    fun provideAccountInteractor(context: Context, api: AuthenticationApi, user: UserManagerRepository) =
        BackendAccountInteractor(api, user, context.getSharedPreferences(GUEST_PREFERENCES, Context.MODE_PRIVATE))

    /**
     * One payment-profile interactor instance fills two of SignInComposedInteractorImpl's
     * constructor parameters.
     */
    @Provides
    fun provideSignInComposedInteractor(signIn: BackendSignInInteractor, api: AuthenticationApi, user: UserManagerRepository,
                                        configuration: ConfigurationRepository): SignInComposedInteractor =
        BackendPaymentProfileInteractor(api, user).let { SignInComposedInteractorImpl(signIn, it, user, configuration, it) }

    @Provides
    fun provideAuthenticationConfigurationInteractor(configuration: ConfigurationRepository): AuthenticationConfigurationInteractor =
        ConfigurationAuthenticationInteractor(configuration)

    companion object {
        // Name of the shared-preferences file handed to the account interactor.
        const val GUEST_PREFERENCES = "guest"
    }
}
