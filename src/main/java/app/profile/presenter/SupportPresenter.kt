/*
 * Builds the support section's list of tappable entries and decides where each tap leads.
 * SupportPresenter gives NavigationListPresenter its view and shared services, and answers
 * getItems with up to four ActionItems, each built lazily from a localized title and a click
 * action. The FAQ and contact actions first fetch device metadata through runTask, then in
 * onSuccess open Zendesk help, a contact web page or a pre-filled email, and fall back to
 * view.onNetworkError when a Zendesk path is chosen offline.
 */
package app.profile.presenter

import app.interactor.SettingsInteractor
import app.profile.view.NavigationListView
import app.profile.view.ActionItem
import app.profile.view.ProfileItem
import app.settings.ui.NavigationScreen
import app.navigation.AppNavigator
import com.app.base.zendesk.navigation.ZendeskNavigator
import app.drawable.coroutine.CoroutineDispatchers
import app.configuration.ConfigurationRepository
import app.resources.ResourcesRepository
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import com.calnovo.baseapplication.common.presentation.profile.model.mapping.DeviceMetadataMapper

/**
 * view, appNavigator and coroutineDispatchers are plain constructor parameters, but the lazy item
 * initializers below capture them in their click lambdas, so the items keep them reachable.
 */
class SupportPresenter(
    view: NavigationListView,
    val configurationRepository: ConfigurationRepository,
    val resourcesRepository: ResourcesRepository,
    val settingsInteractor: SettingsInteractor,
    val zendeskNav: ZendeskNavigator,
    calnovoAnalyticsRepository: AnalyticsRepository,
    private val deviceMetadataMapper: DeviceMetadataMapper,
    appNavigator: AppNavigator,
    coroutineDispatchers: CoroutineDispatchers
) : NavigationListPresenter(
    view,
    appNavigator,
    configurationRepository,
    settingsInteractor,
    calnovoAnalyticsRepository,
    coroutineDispatchers
) {

    /**
     * Overrides the base presenter's screenId with the support screen's string resource id.
     */
    override val screenId = R.string.an_screen_support

    /**
     * Built on first read, so the title string is looked up once and reused; the same text serves
     * as both item label and destination title.
     */
    private val howToNavigateItem: ProfileItem by lazy {
        ActionItem(
            resourcesRepository.getString(R.string.profile_support_howtonavigate)
        ) {
            navigateToScreen(
                resourcesRepository.getString(R.string.profile_support_howtonavigate),
                NavigationScreen.HOW_TO_NAVIGATE
            )
        }
    }

    private val faqsItem: ProfileItem by lazy {
        ActionItem(
            resourcesRepository.getString(R.string.profile_support_faq)
        ) {
            // Device metadata is fetched before connectivity is checked, so the fetch runs even
            // offline; only the Zendesk launch is skipped then.
            runTask({ settingsInteractor.getDeviceMetadata() },
                onSuccess = { deviceMetadata ->
                    if (settingsInteractor.isConnectedToInternet()) {
                        zendeskNav.navigateToHelp(
                                R.string.zendesk_label,
                                R.string.zendesk_url,
                                R.string.application_name,
                                R.string.zendesk_application_id,
                                R.string.zendesk_oauth_client_id,
                                R.array.zendesk_category_list,
                                R.bool.zendesk_show_contact_us,
                                deviceMetadata)
                    } else {
                        view.onNetworkError()
                    }
                },
                coroutineDispatchers = coroutineDispatchers)
        }
    }

    /**
     * hasExternalUrl is read once, on first access, and the answer is cached, so the item's
     * presence cannot change afterwards; this is the only entry that can be null.
     */
    private val externalLinkItem: ProfileItem? by lazy {
        when {
            configurationRepository.hasExternalUrl() -> ActionItem(
                resourcesRepository.getString(R.string.external_url_title)
            ) {
                appNavigator.navigateToExternalUrl(
                    R.string.external_url_title,
                    R.string.external_url
                )
            }
            else -> null
        }
    }

    private val contactUsItem: ProfileItem by lazy {
        ActionItem(
            resourcesRepository.getString(R.string.profile_support_contactus)
        ) {
            runTask({ settingsInteractor.getDeviceMetadata() },
                onSuccess = { deviceMetadata ->
                    when {
                        // Branches are tried top to bottom: the Zendesk flag wins over a contact
                        // URL, which wins over email, so with the flag false and hasContactUsUrl
                        // true the web page opens.
                        resourcesRepository.getBoolean(R.bool.zendesk_show_contact_us) -> {
                            when {
                                // Connectivity is checked only on this Zendesk branch; the URL and
                                // email branches below run whatever the network state.
                                settingsInteractor.isConnectedToInternet() -> {
                                    zendeskNav.navigateToContactUs(
                                        R.string.zendesk_url,
                                        R.string.application_name,
                                        R.string.zendesk_application_id,
                                        R.string.zendesk_oauth_client_id,
                                        deviceMetadata)
                                }
                                else -> {
                                    view.onNetworkError()
                                }
                            }
                        }
                        settingsInteractor.hasContactUsUrl() -> {
                            // Only the URL branch records a contact-us click; the Zendesk and
                            // email branches send no click event here.
                            trackClick(R.string.an_click_contact_us)
                            // The mapper turns the metadata into query parameters for this URL,
                            // while the email branch below uses its email-content form instead.
                            appNavigator.navigateToContactUsUrl(
                                R.string.contact_us_item,
                                R.string.contact_us_url,
                                deviceMetadataMapper.mapDeviceMetadataToQueryParams(deviceMetadata)
                            )
                        }
                        else -> {
                            appNavigator.navigateToContactUsEmail(
                                R.string.contact_us_email,
                                R.string.send_email_dialog,
                                R.string.application_name,
                                R.string.unexpected_error,
                                deviceMetadataMapper.mapDeviceMetadataToEmailContent(deviceMetadata))
                        }
                    }
                },
                coroutineDispatchers = coroutineDispatchers)
        }
    }

    /**
     * Order here is the display order; a null entry is skipped. The list is never empty.
     */
    override suspend fun getItems(): List<ProfileItem> {
        // With no external URL the result is three items (how-to, FAQ, contact); with one it is
        // four, the link sitting third.
        return listOfNotNull(
            howToNavigateItem,
            faqsItem,
            externalLinkItem,
            contactUsItem
        )
    }
}
