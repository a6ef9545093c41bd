/*
 * Builds the reader preferences list: a section header, an optional default reading mode dropdown
 * and a thumbnail navigation switch. The dropdown pairs the configured mode names with labels from
 * ReaderSettings. It stores the choice as a ReadMode ordinal and maps that ordinal back on change.
 * Changes are saved immediately through ReaderSettings.
 */
package app.profile.presenter

import app.configuration.ConfigurationRepository
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.ReaderSettings
import app.interactor.SettingsInteractor
import app.navigation.AppNavigator
import app.profile.view.NavigationListView
import app.profile.view.DropdownItem
import app.profile.view.DropdownOption
import app.profile.view.ProfileItem
import app.profile.view.SectionItem
import app.profile.view.SwitchItem
import app.resources.ResourcesRepository
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import com.calnovo.sdk.presentation.reader.view.custom.ReadMode

/**
 * The reader preferences: the default reading mode, among the configured ones, and thumbnail navigation.
 */
class ReaderPreferencesPresenter(
    view: NavigationListView,
    private val resourcesRepository: ResourcesRepository,
    private val configurationRepository: ConfigurationRepository,
    settingsInteractor: SettingsInteractor,
    calnovoAnalyticsRepository: AnalyticsRepository,
    appNavigator: AppNavigator,
    private val preferencesInteractor: ReaderSettings,
    coroutineDispatchers: CoroutineDispatchers
) : NavigationListPresenter(
    view, appNavigator, configurationRepository, settingsInteractor, calnovoAnalyticsRepository, coroutineDispatchers
) {

    override val screenId: Int? = R.string.an_screen_reader_preferences

    /**
     * One option per configured mode, labelled as readingModes labels it ("pdf" is the page view, any other the
     * text view); an option's id is its mode's ordinal, as the default reading mode is kept. Null without modes.
     */
    private fun readingModeItem(): ProfileItem? = preferencesInteractor.readingModes?.let { labels ->
        val options = configurationRepository.getReadingModes().zip(labels) { mode, label ->
            DropdownOption((if (mode == "pdf") ReadMode.PDF else ReadMode.TEXT).ordinal, label)
        }
        // zip stops at the shorter list, so modes beyond the last label are dropped. For example,
        // ["pdf","text"] with labels ["Page","Text"] gives ids PDF.ordinal and TEXT.ordinal. Two
        // modes other than "pdf" would both get TEXT's ordinal. The saved mode is preselected only
        // when it matches an option's id; otherwise nothing is chosen.
        DropdownItem(
            title = resourcesRepository.getString(R.string.profile_preferences_reader_mode_title),
            subtitle = null,
            onChange = { id -> preferencesInteractor.saveDefaultReadingMode(ReadMode.values()[id]) },
            menuId = null,
            options = options,
            chosenOption = preferencesInteractor.defaultReadingMode.takeIf { id -> options.any { it.id == id } })
    }

    /**
     * The dropdown entry is null when there are no reading-mode labels, while the thumbnail switch
     * is always present.
     */
    override suspend fun getItems(): List<ProfileItem?> = listOf(
        SectionItem(resourcesRepository.getString(R.string.profile_preferences_reader)),
        readingModeItem(),
        SwitchItem(
            resourcesRepository.getString(R.string.profile_preferences_reader_thumbnails_title),
            resourcesRepository.getString(R.string.profile_preferences_reader_thumbnails_description),
            { enabled -> preferencesInteractor.saveEnableThumbnailNavigation(enabled) },
            preferencesInteractor.enableThumbnailNavigation)
    )
}
