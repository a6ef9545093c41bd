/*
 * Shows a download-preferences list made of a section heading and one switch, which saves whether
 * downloads may use cellular data. Both entries are built eagerly when the presenter is
 * constructed. As a result, every getItems call returns the same two instances in the same order.
 */
package app.profile.presenter

import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import app.profile.view.NavigationListView
import app.profile.view.ProfileItem
import app.profile.view.SectionItem
import app.profile.view.SwitchItem
import app.navigation.AppNavigator
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.ReaderSettings
import app.interactor.SettingsInteractor
import app.configuration.ConfigurationRepository
import app.resources.ResourcesRepository
class DownloadPreferencesPresenter(
    view: NavigationListView,
    resourcesRepository: ResourcesRepository,
    configurationRepository: ConfigurationRepository,
    settingsInteractor: SettingsInteractor,
    calnovoAnalyticsRepository: AnalyticsRepository,
    appNavigator: AppNavigator,
    private val preferencesInteractor: ReaderSettings,
    coroutineDispatchers: CoroutineDispatchers
) : NavigationListPresenter(
    view, appNavigator, configurationRepository, settingsInteractor,
    calnovoAnalyticsRepository, coroutineDispatchers
) {

    /**
     * String resource id given to the base presenter as this screen's identifier.
     */
    override val screenId: Int? = R.string.an_screen_download_preferences

    /**
     * The heading text is resolved from resources once, at construction.
     */
    private val titleSection = SectionItem(
        resourcesRepository.getString(R.string.profile_preferences_download)
    )

    /**
     * The switch reads and writes the cellular-download setting. Its
     * initial state is read once, when the presenter is built, so later changes to the setting are
     * not reflected until the presenter is recreated.
     */
    private val downloadUsingCellular = SwitchItem(
        resourcesRepository.getString(R.string.profile_preferences_download_mobile_data_title),
        resourcesRepository.getString(R.string.profile_preferences_download_mobile_data_description),
        { value -> preferencesInteractor.saveDownloadUsingCellular(value) },
        preferencesInteractor.downloadUsingCellular
    )

    /**
     * The heading comes first, then the switch. The list is never empty and never holds null.
     */
    override suspend fun getItems(): List<ProfileItem> {
        return listOf(titleSection, downloadUsingCellular)
    }
}
