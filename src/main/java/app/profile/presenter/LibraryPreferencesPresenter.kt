/*
 * Builds the library preferences list: a section title, a sync entry, an optional auto-download
 * switch and an auto-delete dropdown. Each item is created once as a field when the presenter is
 * constructed, so the switch status and the dropdown choice reflect the settings read at that
 * moment. The base class calls getItems on view creation and on refresh, and the item callbacks
 * write changes straight back through ReaderSettings.
 */
package app.profile.presenter

import com.calnovo.sdk.presentation.reader.view.custom.AutoDeleteMode
import app.navigation.AppNavigator
import app.configuration.ConfigurationRepository
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.ReaderSettings
import app.interactor.SettingsInteractor
import app.profile.view.NavigationListView
import app.profile.view.DropdownItem
import app.profile.view.ProfileItem
import app.profile.view.RegularItem
import app.profile.view.SectionItem
import app.profile.view.SwitchItem
import app.resources.ResourcesRepository
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository

internal class LibraryPreferencesPresenter(
        view: NavigationListView,
        private val resourcesRepository: ResourcesRepository,
        private val interactor: ReaderSettings,
        private val configurationRepository: ConfigurationRepository,
        settingsInteractor: SettingsInteractor,
        calnovoAnalyticsRepository: AnalyticsRepository,
        appNavigator: AppNavigator,
        coroutineDispatchers: CoroutineDispatchers
) :
        NavigationListPresenter(
            view,
            appNavigator,
            configurationRepository,
            settingsInteractor,
            calnovoAnalyticsRepository,
            coroutineDispatchers
        ) {

    /**
     * Non-null, so the base class tracks this screen when the view is created.
     */
    override val screenId = R.string.an_screen_library_preferences

    private val titleSection = SectionItem(resourcesRepository.getString(R.string.profile_preferences_library))
    private val syncLibrary = RegularItem(
        title = resourcesRepository.getString(R.string.profile_preferences_library_sync_title),
        subtitle = resourcesRepository.getString(R.string.profile_preferences_library_sync_description),
        onClick = {
            if (interactor.isUserLogged) {
                // Login is checked at click time, not at construction, so signing in later changes
                // where this entry leads.
                appNavigator.navigateToSyncLibrary()
            } else {
                // Signed-out users go to sign-in for a result, labelled with the start-reading
                // title and the settings source screen.
                appNavigator.navigateToSignInForResult(getSignInTitle(), getSourceScreen(), 1008)
            }
        })

    /**
     * Every toggle is saved at once, while the initial status is read only when this field is
     * initialized.
     */
    private val autoDownloadIssues = SwitchItem(
        title = resourcesRepository.getString(R.string.profile_preferences_library_autodownload_title),
        subtitle = resourcesRepository.getString(R.string.profile_preferences_library_autodownload_description),
        onCheck = { enabled -> interactor.saveAutomaticallyDownloadIssues(enabled) },
        status = interactor.automaticallyDownloadIssues)

    private fun getSignInTitle() = resourcesRepository.getString(R.string.start_reading)

    private fun getSourceScreen() = resourcesRepository.getString(com.calnovo.sdk.R.string.zsdk_an_value_sourcescreen_settings)

    /**
     * The initial selection comes from loadAutoDeleteModesPreferences, which must map modes to the
     * same menu ids used here so that a saved choice shows as selected.
     */
    private val deleteDownloadsAuto = DropdownItem(
            title = resourcesRepository.getString(R.string.profile_preferences_library_delete_downloads_title),
            subtitle = resourcesRepository.getString(R.string.profile_preferences_library_delete_downloads_description),
            onChange = { selection ->
                val autoDeleteMode = when(selection) {
                    // Any id other than month or week, including the never option, saves NEVER.
                    R.id.delete_download_month -> AutoDeleteMode.MONTH
                    R.id.delete_download_week -> AutoDeleteMode.WEEK
                    else -> AutoDeleteMode.NEVER
                }
                interactor.saveAutoDeleteMode(autoDeleteMode)
            },
            menuId = R.menu.menu_delete_downloads,
            chosenOption = loadAutoDeleteModesPreferences())

    private fun loadAutoDeleteModesPreferences(): Int {
        // Inverse of the onChange mapping: a stored WEEK selects delete_download_week, and any
        // mode other than MONTH or WEEK selects the never option.
        return when(interactor.autoDeleteMode) {
            AutoDeleteMode.MONTH -> R.id.delete_download_month
            AutoDeleteMode.WEEK -> R.id.delete_download_week
            else -> R.id.delete_download_never
        }
    }

    /**
     * The auto-download slot is null when the configuration has no auto-download.
     */
    override suspend fun getItems(): List<ProfileItem?> = listOf(
        titleSection,
        syncLibrary,
        if (configurationRepository.hasAutoDownload()) autoDownloadIssues else null,
        deleteDownloadsAuto
    )
}
