/*
 * Builds the entries of an About screen shown as a navigation list. Each entry's onClick lambda
 * first records an analytics click and then asks AppNavigator to open a page. The item objects are
 * created once, when the presenter is constructed, so their titles are read from resources and
 * configuration at that moment. getItems only picks which of these fixed instances to include,
 * based on which configured URLs are non-empty. The version entry also keeps a tap count in
 * presenter state to flip a test-mode setting.
 */
package app.profile.presenter

import android.util.SparseArray
import app.configuration.ConfigurationRepository
import app.drawable.coroutine.CoroutineDispatchers
import app.navigation.AppNavigator
import app.interactor.AuthenticationTrackingInteractor
import app.interactor.SettingsInteractor
import app.profile.view.ActionItem
import app.profile.view.NavigationListView
import app.profile.view.AppVersionItem
import app.profile.view.ProfileItem
import app.resources.ResourcesRepository
import app.settings.ui.VersionAboutView
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository

class AboutPresenter(
    view: NavigationListView,
    private val configurationRepository: ConfigurationRepository,
    private val resourcesRepository: ResourcesRepository,
    private val calnovoAnalyticsRepository: AnalyticsRepository,
    private val settingsInteractor: SettingsInteractor,
    private val authenticationTrackingInteractor: AuthenticationTrackingInteractor,
    private val appNavigator: AppNavigator,
    coroutineDispatchers: CoroutineDispatchers
) : NavigationListPresenter(
    view,
    appNavigator,
    configurationRepository,
    settingsInteractor,
    calnovoAnalyticsRepository,
    coroutineDispatchers
) {

    override val screenId: Int? = R.string.an_screen_about

    /**
     * Counts taps since the last toggle. It persists for the presenter's lifetime, so the taps
     * need not come in quick succession, and it goes back to 0 after each toggle.
     */
    private var clicksOnVersion = 0

    /**
     * Tracks the tap with the settings screen as source, then navigates with the terms URL read
     * from configuration at tap time rather than at construction.
     */
    private val termsAndConditions =
        ActionItem(
            resourcesRepository.getString(R.string.profile_about_terms_of_service),
            onClick = {
                trackOpenTermsOfServiceEvent(resourcesRepository.getString(R.string.an_value_payment_info_source_screen_settings))
                appNavigator.navigateToTermsOfService(
                    R.string.profile_about_terms_of_service,
                    configurationRepository.getTermsOfServiceUrl()
                )
            }
        )

    private val privacyPolicy =
        ActionItem(
            resourcesRepository.getString(R.string.profile_about_privacy_policy),
            onClick = {
                trackOpenPrivacyPolicyEvent(resourcesRepository.getString(R.string.an_value_payment_info_source_screen_settings))
                appNavigator.navigateToPrivacyPolicy(
                    R.string.profile_about_privacy_policy,
                    configurationRepository.getPrivacyPolicyUrl()
                )
            }
        )

    private val thirdParty =
        ActionItem(
            resourcesRepository.getString(R.string.profile_about_third_party_libraries),
            onClick = {
                trackOpenThirdPartiesLibrariesEvent()
                appNavigator.navigateToThirdPartyLibraries()
            }
        )

    /**
     * Whether this entry is listed depends on hasCCPA, but the navigation call receives string
     * resource ids for both the title and the URL.
     */
    private val ccpa =
        ActionItem(
            configurationRepository.getCcpaTitle(),
            onClick = {
                calnovoAnalyticsRepository.trackClick(R.string.an_click_ccpa)
                appNavigator.navigateToCCPA(
                    R.string.ccpa_title,
                    R.string.ccpa_url
                )
            }
        )

    private val doNotSellMyData =
        ActionItem(
            configurationRepository.getDoNotSellDataTitle(),
            onClick = {
                calnovoAnalyticsRepository.trackClick(R.string.an_click_do_not_sell_data)
                appNavigator.navigateToDoNotSellMyData(
                    R.string.do_not_sell_data_title,
                    R.string.do_not_sell_data_url
                )
            }
        )

    /**
     * If the view does not implement VersionAboutView, the version text is empty and no
     * confirmation is shown, but the taps still toggle test mode.
     */
    private val appVersion =
        AppVersionItem(
            (view as? VersionAboutView)?.getVersion().orEmpty(),
            "${resourcesRepository.getString(R.string.powered_by_calnovo_pro)} v1.44.2",
            onClick = {
                // Every eleventh tap on the version toggles test mode
                if (clicksOnVersion == 10) {
                    // Reads the stored setting on every toggle, so the result follows the current
                    // state even if it was changed elsewhere.
                    if (settingsInteractor.isTestModeEnabled().not()) {
                        settingsInteractor.enableTestMode()
                        (view as? VersionAboutView)?.showTestModeEnabled()
                    } else {
                        settingsInteractor.disableTestMode()
                        (view as? VersionAboutView)?.showTestModeDisabled()
                    }
                    clicksOnVersion = 0
                } else {
                    clicksOnVersion += 1
                }
            }
        )

    /**
     * These checks treat a non-empty configured string as "configured" and an empty one as "hide
     * the entry".
     */
    private fun hasCCPA(): Boolean {
        return configurationRepository.getCcpaUrl().isNotEmpty()
    }

    private fun hasCustomPrivacyPolicyUrl(): Boolean {
        return configurationRepository.getCustomPrivacyPolicyUrl().isNotEmpty()
    }

    private fun hasCustomTermsOfServiceUrl(): Boolean {
        return configurationRepository.getTermsAndConditionsUrl().isNotEmpty()
    }

    private fun hasDoNotSellMyData(): Boolean {
        return configurationRepository.getDoNotSellDataUrl().isNotEmpty()
    }

    private fun trackOpenPrivacyPolicyEvent(source: String) {
        val options = SparseArray<String>()
        options.put(R.string.an_param_source_screen, source)
        calnovoAnalyticsRepository.trackClick(
            R.string.an_click_privacy_policy,
            options
        )
    }

    /**
     * Unlike the privacy-policy and third-party events, this one goes through
     * authenticationTrackingInteractor. Both source-tagged events put the source string into a
     * SparseArray keyed by the source-screen parameter resource id.
     */
    private fun trackOpenTermsOfServiceEvent(source: String) {
        val options = SparseArray<String>()
        options.put(R.string.an_param_source_screen, source)
        authenticationTrackingInteractor.trackClickOnConditionsLink(
            R.string.an_click_terms_and_conditions,
            options
        )
    }

    private fun trackOpenThirdPartiesLibrariesEvent() {
        calnovoAnalyticsRepository.trackClick(
            R.string.an_click_third_parties_licenses
        )
    }

    override suspend fun getItems(): List<ProfileItem> {
        val items = mutableListOf<ProfileItem>()
        // If neither custom URL is set, both default entries are shown. Once either URL is set,
        // only the configured ones appear. Example: an empty terms URL and a non-empty custom
        // privacy URL give privacy policy, third-party libraries, CCPA and do-not-sell (when their
        // URLs are set), then version.
        if (!hasCustomTermsOfServiceUrl() && !hasCustomPrivacyPolicyUrl()) {
            items.add(termsAndConditions)
            items.add(privacyPolicy)
        } else {
            if (hasCustomTermsOfServiceUrl()) {
                items.add(termsAndConditions)
            }
            if (hasCustomPrivacyPolicyUrl()) {
                items.add(privacyPolicy)
            }
        }
        items.add(thirdParty)
        if (hasCCPA()) {
            items.add(ccpa)
        }
        if (hasDoNotSellMyData()) {
            items.add(doNotSellMyData)
        }
        // The third-party entry and the version entry are added on every call, with the version
        // entry always last.
        items.add(appVersion)
        return items
    }
}
