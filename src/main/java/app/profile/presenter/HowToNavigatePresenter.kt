/*
 * Builds a help list that explains the reader's navigation options, with one entry for each option
 * the reader customization interactor returns. getItems fetches the options fresh on each call.
 * Each option is mapped through a when that picks its title, description and drawable from
 * resources. No entry is given a click handler. screenId is null for this screen.
 */
package app.profile.presenter

import com.audiencemedia.app286.R
import com.calnovo.sdk.domain.interactor.ReaderCustomizationInteractor
import com.calnovo.sdk.domain.interactor.ReaderCustomizationInteractor.HowToNavigateOption.*
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import app.profile.view.ActionItem
import app.profile.view.NavigationListView
import app.profile.view.ProfileIcon
import app.profile.view.ProfileItem
import app.navigation.AppNavigator
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.SettingsInteractor
import app.configuration.ConfigurationRepository
import app.resources.ResourcesRepository
class HowToNavigatePresenter(
    view: NavigationListView,
    private val resourcesRepository: ResourcesRepository,
    configurationRepository: ConfigurationRepository,
    settingsInteractor: SettingsInteractor,
    calnovoAnalyticsRepository: AnalyticsRepository,
    appNavigator: AppNavigator,
    private val readerCustomizationInteractor: ReaderCustomizationInteractor,
    coroutineDispatchers: CoroutineDispatchers
) : NavigationListPresenter(
    view, appNavigator, configurationRepository, settingsInteractor,
    calnovoAnalyticsRepository, coroutineDispatchers
) {

    /**
     * Null here, whereas the account and download-preferences presenters pass a string resource
     * id.
     */
    override val screenId: Int? = null

    /**
     * The when is used as an expression with no else branch, so it must cover every option value.
     * A new option will not compile until it gets a branch here.
     */
    private fun getHowToNavigateItem(option: ReaderCustomizationInteractor.HowToNavigateOption): ProfileItem =
        when (option) {
            TAP_ON -> {
                ActionItem(
                    title = resourcesRepository.getString(R.string.tap_on_title),
                    subtitle = resourcesRepository.getString(R.string.tap_on_description),
                    icon = ProfileIcon.DrawableIcon(R.drawable.ic_how_to_nav_tap_on_screen)
                )
            }
            // Its subtitle key ends in swipe_desc, unlike the _description suffix that the other
            // options use.
            SWIPE -> {
                ActionItem(
                    title = resourcesRepository.getString(R.string.swipe_title),
                    subtitle = resourcesRepository.getString(R.string.swipe_desc),
                    icon = ProfileIcon.DrawableIcon(R.drawable.ic_how_to_nav_swipe_right_to_left)
                )
            }
            PDF_MODE -> {
                ActionItem(
                    title = resourcesRepository.getString(R.string.pdf_mode_title),
                    subtitle = resourcesRepository.getString(R.string.pdf_mode_description),
                    icon = ProfileIcon.DrawableIcon(R.drawable.ic_how_to_nav_pdf_mode)
                )
            }
            TEXT_MODE -> {
                ActionItem(
                    title = resourcesRepository.getString(R.string.text_mode_title),
                    subtitle = resourcesRepository.getString(R.string.text_mode_description),
                    icon = ProfileIcon.DrawableIcon(R.drawable.ic_how_to_nav_text_mode)
                )
            }
            TEXT_TOOLS -> {
                ActionItem(
                    title = resourcesRepository.getString(R.string.text_tools_title),
                    subtitle = resourcesRepository.getString(R.string.text_tools_description),
                    icon = ProfileIcon.DrawableIcon(R.drawable.ic_how_to_nav_text_tools)
                )
            }
            BOOKMARK -> {
                ActionItem(
                    title = resourcesRepository.getString(R.string.bookmark_title),
                    subtitle = resourcesRepository.getString(R.string.bookmark_description),
                    icon = ProfileIcon.DrawableIcon(R.drawable.ic_how_to_nav_bookmarks)
                )
            }
            // CONTENT_OVERVIEW is paired with the pages_overview strings and drawable
            // ic_how_to_nav_content_overview.
            CONTENT_OVERVIEW -> {
                ActionItem(
                    title = resourcesRepository.getString(R.string.pages_overview_title),
                    subtitle = resourcesRepository.getString(R.string.pages_overview_description),
                    icon = ProfileIcon.DrawableIcon(R.drawable.ic_how_to_nav_content_overview)
                )
            }

        }

    /**
     * The order and any repeats follow the interactor's list exactly. An empty list yields an
     * empty screen, and a repeated option yields a repeated entry.
     */
    private fun getHowToNavigateOptions(): List<ProfileItem> =
        readerCustomizationInteractor.getHowToNavigateOptions().map {
            getHowToNavigateItem(it)
        }

    /**
     * The result is not cached, so a change in the interactor's options shows on the next call.
     */
    override suspend fun getItems(): List<ProfileItem> {
        return getHowToNavigateOptions()
    }
}
