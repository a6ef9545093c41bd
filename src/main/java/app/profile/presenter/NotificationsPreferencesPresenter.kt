/*
 * Builds the notification preferences list for a settings list screen; the base
 * NavigationListPresenter receives the view and the shared dependencies. getItems reads each offer
 * flag and current value from ReaderSettings when it runs. Flipping a switch writes straight back
 * through the matching save call. A row that is not offered becomes a null entry in the list
 * rather than being left out.
 */
package app.profile.presenter

import app.configuration.ConfigurationRepository
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.ReaderSettings
import app.interactor.SettingsInteractor
import app.navigation.AppNavigator
import app.profile.view.NavigationListView
import app.profile.view.ProfileItem
import app.profile.view.SectionItem
import app.profile.view.SwitchItem
import app.resources.ResourcesRepository
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository

/**
 * The notification preferences: a switch for the delivery emails and one for the marketing emails, each listed
 * only where the app offers it.
 */
class NotificationsPreferencesPresenter(
    view: NavigationListView,
    private val resourcesRepository: ResourcesRepository,
    configurationRepository: ConfigurationRepository,
    settingsInteractor: SettingsInteractor,
    calnovoAnalyticsRepository: AnalyticsRepository,
    appNavigator: AppNavigator,
    private val preferencesInteractor: ReaderSettings,
    coroutineDispatchers: CoroutineDispatchers
) : NavigationListPresenter(
    view, appNavigator, configurationRepository, settingsInteractor, calnovoAnalyticsRepository, coroutineDispatchers
) {

    override val screenId: Int? = R.string.an_screen_notification_preferences

    /**
     * The list always has three entries. For example, if only delivery emails are offered the list
     * is [section, delivery switch, null]. Each switch starts from the value saved when getItems
     * ran.
     */
    override suspend fun getItems(): List<ProfileItem?> = listOf(
        SectionItem(resourcesRepository.getString(R.string.profile_preferences_notifications)),
        if (preferencesInteractor.hasDeliveryEmailNotification) SwitchItem(
            resourcesRepository.getString(R.string.profile_preferences_notifications_delivery_title),
            resourcesRepository.getString(R.string.profile_preferences_notifications_delivery_description),
            { enabled -> preferencesInteractor.saveDeliveryEmailNotification(enabled) },
            preferencesInteractor.deliveryEmailNotification) else null,
        if (preferencesInteractor.hasMarketingEmailNotification) SwitchItem(
            resourcesRepository.getString(R.string.profile_preferences_notifications_marketing_title),
            resourcesRepository.getString(R.string.profile_preferences_notifications_marketing_description),
            { enabled -> preferencesInteractor.saveMarketingEmailNotification(enabled) },
            preferencesInteractor.marketingEmailNotification) else null
    )
}
