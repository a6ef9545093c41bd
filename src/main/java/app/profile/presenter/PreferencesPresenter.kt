/*
 * Builds the preferences menu for a navigation list screen. Each action item records an analytics
 * click and opens a preferences sub-screen, always titled with the same profile_preferences
 * string. Items are created lazily and then reused across calls to getItems. The notifications
 * entry is listed only when delivery or marketing email notifications exist. When tapped, it sends
 * signed-out users to sign-in instead of the notifications sub-screen.
 */
package app.profile.presenter

import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import app.navigation.AppNavigator
import app.configuration.ConfigurationRepository
import app.resources.ResourcesRepository
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.ReaderSettings
import app.interactor.SettingsInteractor
import app.profile.view.NavigationListView
import app.profile.view.ActionItem
import app.profile.view.ProfileItem
import app.settings.ui.NavigationScreen

class PreferencesPresenter(view: NavigationListView,
                           configurationRepository: ConfigurationRepository,
                           private val resourcesRepository: ResourcesRepository,
                           settingsInteractor: SettingsInteractor,
                           private val preferencesInteractor: ReaderSettings,
                           calnovoAnalyticsRepository: AnalyticsRepository,
                           appNavigator: AppNavigator,
                           coroutineDispatchers: CoroutineDispatchers) : NavigationListPresenter(
    view, appNavigator, configurationRepository, settingsInteractor, calnovoAnalyticsRepository, coroutineDispatchers) {

    override val screenId = R.string.an_preferences

    /**
     * by lazy delays the string lookup until getItems first reads the item and keeps that single
     * instance afterwards, so later calls return the same objects.
     */
    private val libraryStorageItem by lazy {
        ActionItem(resourcesRepository.getString(R.string.profile_preferences_library), onClick = {
            trackClick(R.string.an_click_library_preferences)
            navigateToScreen(resourcesRepository.getString(R.string.profile_preferences), NavigationScreen.LIBRARY_STORAGE)
        })
    }

    private val downloadOptionsItem by lazy {
        ActionItem(resourcesRepository.getString(R.string.profile_preferences_download), onClick = {
            trackClick(R.string.an_click_download_preferences)
            navigateToScreen(resourcesRepository.getString(R.string.profile_preferences), NavigationScreen.DOWNLOAD_OPTIONS)
        })
    }

    private val readerItem by lazy {
        ActionItem(resourcesRepository.getString(R.string.profile_preferences_reader), onClick = {
            trackClick(R.string.an_click_reader_preferences)
            navigateToScreen(resourcesRepository.getString(R.string.profile_preferences), NavigationScreen.READER)
        })
    }

    /**
     * Login state is read when the item is clicked, not when it is built, so the same cached item
     * opens the notifications screen once the user has signed in.
     */
    private val notificationsItem by lazy {
        ActionItem(resourcesRepository.getString(R.string.profile_preferences_notifications),
            onClick = {
                if (preferencesInteractor.isUserLogged) {
                    trackClick(R.string.an_click_notification_preferences)
                    navigateToScreen(resourcesRepository.getString(R.string.profile_preferences), NavigationScreen.NOTIFICATIONS)
                } else {
                    // 1009: request code for the sign-in result
                    appNavigator.navigateToSignInForResult(
                        resourcesRepository.getString(R.string.start_reading),
                        resourcesRepository.getString(R.string.an_value_payment_info_source_screen_settings),
                        1009)
                }
            })
    }

    /**
     * List order is display order. notificationsItem is read only inside the condition, so its
     * lazy initializer runs only when one of the email flags is true. Otherwise null is added and
     * listOfNotNull drops it, which leaves three items.
     */
    override suspend fun getItems(): List<ProfileItem> = listOfNotNull(
            libraryStorageItem,
            downloadOptionsItem,
            readerItem,
            if (preferencesInteractor.hasDeliveryEmailNotification || preferencesInteractor.hasMarketingEmailNotification) notificationsItem else null
    )
}
