/*
 * Base for profile list screens, where subclasses provide the items and an optional analytics
 * screen id. onViewCreated tracks the screen and then loads the items, while onRefresh only
 * reloads them. Loading runs the subclass's suspend getItems through runTask with the injected
 * dispatchers and passes the list to the view on success.
 */
package app.profile.presenter

import android.util.SparseArray
import app.navigation.AppNavigator
import app.configuration.ConfigurationRepository
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import app.interactor.SettingsInteractor
import app.profile.view.NavigationListView
import app.profile.view.AnalyticsTracker
import app.profile.view.ProfileItem
import app.settings.ui.NavigationScreen
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository

abstract class NavigationListPresenter(
        protected val view: NavigationListView,
        private val appNavigator: AppNavigator,
        private val configurationRepository: ConfigurationRepository,
        private val settingsInteractor: SettingsInteractor,
        private val calnovoAnalyticsRepository: AnalyticsRepository,
        private val coroutineDispatchers: CoroutineDispatchers
) : BasePresenter(), AnalyticsTracker {

    abstract suspend fun getItems(): List<ProfileItem?>
    abstract val screenId : Int?

    private fun isOnlyGoogleIapSupported(): Boolean {
        // True only when Google IAP is supported and neither Braintree nor PayPal is.
        return configurationRepository.supportsGoogleIap() &&
                !configurationRepository.isBraintreeSupported() &&
                !configurationRepository.isPaypalSupported()
    }

    private fun setupItems() {
        runTask({
            getItems()
        }, onSuccess = {
            view.setup(it)
        },
            coroutineDispatchers = coroutineDispatchers
        )
    }

    protected suspend fun getEmail(): String {
        // A missing email becomes an empty string.
        return settingsInteractor.getUserInformation().email.orEmpty()
    }

    protected fun hasSocialAccount(): Boolean {
        // True if any one of Facebook, Auth0, Gigya or the Google-IAP-only configuration applies.
        return configurationRepository.hasFacebookAuth() || configurationRepository.hasAuth0Auth() || isOnlyGoogleIapSupported() || configurationRepository.hasGigya()
    }

    open fun navigateToScreen(title: String, navigationListScreen: NavigationScreen) {
        // The navigator receives the enum constant's name rather than the enum itself.
        appNavigator.navigateToScreen(title, navigationListScreen.name)
    }

    override fun onRefresh() {
        setupItems()
    }

    override fun onViewCreated() {
        trackScreen()
        setupItems()
    }

    override fun trackClick(actionId: Int, customDimensionFilter: SparseArray<String>?) {
        calnovoAnalyticsRepository.trackClick(actionId, customDimensionFilter)
    }

    open fun trackScreen() {
        // A null screenId skips screen tracking entirely, and tracked screens are all reported
        // with R.string.an_more as the second argument.
        screenId?.let {
            calnovoAnalyticsRepository.trackScreen(it, R.string.an_more, null)
        }
    }
}
