/*
 * Builds the ordered rows of the profile navigation list from the login state and configuration
 * flags, and ties each row's click to analytics and navigation. getItems decides on every call
 * which rows appear. The fixed rows are built once and reused, but the user row and the store row
 * are rebuilt each time because their text comes from current user or cydenex data. Clicks go
 * through trackClick and navigateToScreen from NavigationListPresenter, or straight to
 * appNavigator. The class also answers the preferences click as a PreferencesPresenter.
 */
package app.profile.presenter

import android.util.SparseArray
import app.interactor.NewsstandsInteractor
import app.interactor.SettingsInteractor
import app.locale.LocaleData
import app.profile.view.NavigationListView
import app.profile.view.ActionItem
import app.profile.view.PreferencesPresenter
import app.profile.view.ProfileIcon
import app.profile.view.ProfileIcon.CountryFlagIcon
import app.profile.view.ProfileIcon.DrawableIcon
import app.profile.view.ProfileItem
import app.settings.ui.NavigationScreen
import app.navigation.AppNavigator
import app.drawable.coroutine.CoroutineDispatchers
import app.configuration.ConfigurationRepository
import app.resources.ResourcesRepository
import app.user.UserManagerRepository
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository

/**
 * view, settingsInteractor and coroutineDispatchers are only handed to the superclass, but view is
 * also captured by the favoritesItem click lambda, so it must stay valid as long as that row can
 * be clicked.
 */
class ProfilePresenter(
    view: NavigationListView,
    private val resourcesRepository: ResourcesRepository,
    private val userRepository: UserManagerRepository,
    private val newsstandsInteractor: NewsstandsInteractor,
    private val configurationRepository: ConfigurationRepository,
    settingsInteractor: SettingsInteractor,
    private val calnovoAnalyticsRepository: AnalyticsRepository,
    private val appNavigator: AppNavigator,
    private val regionsRepository: LocaleData,
    coroutineDispatchers: CoroutineDispatchers
) : NavigationListPresenter(
    view,
    appNavigator,
    configurationRepository,
    settingsInteractor,
    calnovoAnalyticsRepository,
    coroutineDispatchers
),
    PreferencesPresenter {

    /**
     * Each lazy row reads its resource strings on first access and keeps that ActionItem for the
     * presenter's lifetime, so later getItems calls return the same instances.
     */
    private val signInItem: ProfileItem by lazy {
        ActionItem(
            title = resourcesRepository.getString(R.string.profile_signin),
            icon = DrawableIcon(R.drawable.ic_account),
            onClick = {
                appNavigator.navigateToSignInForResult(
                    resourcesRepository.getString(R.string.start_reading),
                    resourcesRepository.getString(R.string.an_value_payment_info_source_screen_settings))
            }
        )
    }
    private val paymentProfileItem: ProfileItem by lazy {
        ActionItem(
            title = resourcesRepository.getString(R.string.profile_paymentinformation),
            icon = DrawableIcon(R.drawable.ic_subscriptions),
            onClick = {
                appNavigator.navigateToPaymentSummary(
                    resourcesRepository.getString(R.string.an_value_payment_info_source_screen_settings)
                )
            }
        )
    }
    /**
     * The click is tracked before the login check, so the event fires whether the user goes to
     * restore purchases or to sign-in.
     */
    private val restorePurchasesItem: ProfileItem by lazy {
        ActionItem(
            title = resourcesRepository.getString(R.string.profile_restore_purchases),
            icon = DrawableIcon(R.drawable.ic_restore_purchases),
            onClick = {
                trackClick(R.string.an_click_restore_purchases)
                if (userRepository.isUserLogged()) {
                    appNavigator.navigateToRestorePurchases()
                } else {
                    // A signed-out user gets the same sign-in navigation and arguments as
                    // signInItem, so restoring first requires an account.
                    appNavigator.navigateToSignInForResult(
                        resourcesRepository.getString(R.string.start_reading),
                        resourcesRepository.getString(R.string.an_value_payment_info_source_screen_settings)
                    )
                }
            }
        )
    }
    /**
     * view.sourceScreen is read inside onClick, so the analytics option holds the screen current
     * at click time, not at build time.
     */
    private val favoritesItem: ProfileItem by lazy {
        ActionItem(
            title = resourcesRepository.getString(R.string.profile_favorites),
            icon = DrawableIcon(R.drawable.ic_favorite),
            onClick = {
                val options: SparseArray<String> = SparseArray()
                options.put(R.string.an_storefront, view.sourceScreen)
                trackClick(R.string.an_click_favorites_list, options)
                appNavigator.navigateToFollowedList(
                    "followed_publications",
                    resourcesRepository.getString(R.string.profile_favorites),
                    "issue",
                    0,
                    userRepository.getUserId(),
                    enableFollow = true
                )
            }
        )
    }
    private val supportItem: ProfileItem by lazy {
        ActionItem(
            title = resourcesRepository.getString(R.string.profile_support),
            icon = DrawableIcon(R.drawable.ic_help),
            onClick = {
                trackClick(R.string.an_click_support)
                navigateToScreen(resourcesRepository.getString(R.string.profile_support), NavigationScreen.SUPPORT)
            }
        )
    }
    private val aboutItem: ProfileItem by lazy {
        ActionItem(
            title = resourcesRepository.getString(R.string.profile_about),
            icon = DrawableIcon(R.drawable.ic_info),
            onClick = {
                trackClick(R.string.an_click_about)
                navigateToScreen(resourcesRepository.getString(R.string.profile_about), NavigationScreen.ABOUT)
            }
        )
    }

    /**
     * Rows keep a fixed order: identity, payment or restore, favorites, support, about, then
     * store, with nulls removed. For example, a logged-in user with only Google IAP, follow
     * enabled and a single cydenex gets five rows: profile, restore purchases, favorites, support,
     * about.
     */
    override suspend fun getItems(): List<ProfileItem> {
        val isUserLogged = userRepository.isUserLogged()
        return listOf(
            if (!isUserLogged) {
                signInItem
            } else {
                userProfileItem()
            },
            if (isUserLogged && !isOnlyGoogleIapSupported()) {
                paymentProfileItem
            } else if (isOnlyGoogleIapSupported()) {
                restorePurchasesItem
            } else {
                null
            },
            if (isUserLogged && configurationRepository.isFollowPublicationEnabled()) {
                favoritesItem
            } else {
                null
            },
            supportItem,
            aboutItem,
            getStoreItem()
        ).filterNotNull()
    }

    /**
     * True only when Google IAP is on and both of the other payment flags are off. getItems may
     * call it twice per build.
     */
    private fun isOnlyGoogleIapSupported() =
        configurationRepository.supportsGoogleIap() &&
            !configurationRepository.isBraintreeSupported() &&
            !configurationRepository.isPaypalSupported()

    /**
     * Built fresh on each getItems call because the title may suspend to look up account data.
     */
    private suspend fun userProfileItem(): ProfileItem = ActionItem(
        title = getUserProfileItemTitle(),
        icon = DrawableIcon(R.drawable.ic_account),
        onClick = {
            trackClick(R.string.an_click_user_profile)
            navigateToScreen(resourcesRepository.getString(R.string.profile_account), NavigationScreen.ACCOUNT)
        }
    )

    /**
     * The cydenex is fetched here and again for its name, so getCurrentCydenex runs twice per
     * store row.
     */
    private suspend fun getCydenexIcon(): ProfileIcon {
        val cydenexLocale = newsstandsInteractor.getCurrentCydenex().localeCode.orEmpty()
        val (countryCode, languageCode) = getCountryAndLanguageCodeFromLocale(cydenexLocale)
        return CountryFlagIcon(regionsRepository.getCountryIcon(countryCode, languageCode))
    }

    private suspend fun getCydenexName(): String = newsstandsInteractor.getCurrentCydenex().name.orEmpty()

    override val screenId: Int? = null

    fun trackProfileScreenEvent() {
        calnovoAnalyticsRepository.trackScreen(
            screenResourceId = R.string.an_screen_profile,
            sectionResourceId = R.string.an_more
        )
    }

    /**
     * Follows the same track-then-navigate order as the support and about rows.
     */
    override fun onPreferencesClicked() {
        trackClick(R.string.an_click_preferences)
        navigateToScreen(resourcesRepository.getString(R.string.profile_preferences), NavigationScreen.PREFERENCES)
    }

    /**
     * A social account shows the generic account label. Otherwise the row shows whatever getEmail
     * returns.
     */
    private suspend fun getUserProfileItemTitle(): String =
        when {
            hasSocialAccount() -> { resourcesRepository.getString(R.string.profile_account) }
            else -> { getEmail() }
        }

    /**
     * Returns null when the international store is off, so the current cydenex is never looked
     * up in that case.
     */
    private suspend fun getStoreItem(): ProfileItem? =
        when {
            !configurationRepository.hasMultiCydenex() -> { null }
            else -> {
                // The arguments are evaluated in order, so the name lookup finishes before the
                // icon lookup starts, and the item exists only after both succeed.
                ActionItem(
                    title = resourcesRepository.getString(R.string.profile_store),
                    subtitle = getCydenexName(),
                    icon = getCydenexIcon(),
                    onClick = {
                        trackClick(R.string.an_click_international_stores)
                        appNavigator.navigateToInternationalStore()
                    }
                )
            }
        }

    // The locale code holds the language before "_" and the country after it;
    // without "_" both codes stay empty.
    private fun getCountryAndLanguageCodeFromLocale(locale: String): Pair<String, String> {
        var languageCode = ""
        var countryCode = ""
        if (locale.contains("_")) {
            // For "en_US" this gives ["en", "US"], so the country is "US" and the language is
            // "en". Parts after a second "_" are ignored, and "en_" yields an empty country.
            val codes = locale.split("_")
            countryCode = codes[1]
            languageCode = codes[0]
        }

        // The country comes first in the pair, the reverse of their order in the locale string,
        // matching the destructuring in getCydenexIcon.
        return Pair(countryCode, languageCode)
    }
}
