/*
 * Builds the account screen's list of entries and performs sign-out. The user ID, change-password
 * and sign-out entries are built lazily from resources the first time getItems reads them, and are
 * reused after that. The email entry is rebuilt on every getItems call. An entry that does not
 * apply comes back as null in its fixed slot rather than being dropped. Tapping sign-out only
 * opens a dialog. The logout itself runs in signOut, which shows loading, logs out, and then
 * either closes the screen or reports an error.
 */
package app.profile.presenter

import com.audiencemedia.app286.R
import com.gigya.android.sdk.Gigya
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import app.profile.view.NavigationListView
import app.profile.view.ActionItem
import app.profile.view.ProfileIcon
import app.profile.view.ProfileItem
import app.navigation.AppNavigator
import app.drawable.coroutine.CoroutineDispatchers
import app.client.core.presentation.navigation.extensions.closeScreenWithDefaults
import app.interactor.SettingsInteractor
import app.interactor.UserProfileInteractor
import app.settings.ui.NavigationScreen
import app.settings.ui.SignOutDialogView
import app.configuration.ConfigurationRepository
import app.resources.ResourcesRepository
class AccountPresenter(
    view: NavigationListView,
    configurationRepository: ConfigurationRepository,
    private val resourcesRepository: ResourcesRepository,
    settingsInteractor: SettingsInteractor,
    private val userProfileInteractor: UserProfileInteractor,
    calnovoAnalyticsRepository: AnalyticsRepository,
    private val appNavigator: AppNavigator,
    private val coroutineDispatchers: CoroutineDispatchers
) :
        NavigationListPresenter(
            view, appNavigator, configurationRepository, settingsInteractor,
            calnovoAnalyticsRepository, coroutineDispatchers
        ) {

    /**
     * String resource id given to the base presenter as this screen's identifier.
     */
    override val screenId: Int? = R.string.an_screen_account

    /**
     * Each tap records the user-ID click, then opens the USER_ID screen using the same title
     * string as the entry.
     */
    private val userIdItem: ProfileItem by lazy {
        ActionItem(resourcesRepository.getString(R.string.profile_account_userid), onClick = {
            trackClick(R.string.an_click_user_id)
            navigateToScreen(resourcesRepository.getString(R.string.profile_account_userid), NavigationScreen.USER_ID)
        })
    }

    /**
     * The allow_change_password flag is read only once, on first access. If it is false, this slot
     * stays null for the presenter's lifetime.
     */
    private val changePasswordItem: ProfileItem? by lazy {
        if (resourcesRepository.getBoolean(R.bool.allow_change_password)) {
            ActionItem(resourcesRepository.getString(R.string.profile_account_changepassword), onClick = {
                trackClick(R.string.an_click_change_password_user_profile)
                appNavigator.navigateToChangePassword()
            })
        } else {
            null
        }
    }

    /**
     * The click is always tracked, but the dialog appears only when the view also implements
     * SignOutDialogView. Otherwise the tap does nothing further.
     */
    private val signOutItem: ProfileItem by lazy {
        ActionItem(resourcesRepository.getString(R.string.profile_account_signout), onClick = {
            trackClick(R.string.an_click_sign_out_user_profile)
            if (view is SignOutDialogView)
                view.showSignOutDialog()
        })
    }

    /**
     * Returns null for social accounts, so no email row appears for them. Otherwise the row shows
     * the email and has no click handler.
     */
    private suspend fun getEmailItem(): ProfileItem? {
        if (hasSocialAccount()) return null
        val icon = ProfileIcon.DrawableIcon(R.drawable.ic_account_circle_black_24_px)
        return ActionItem(title = getEmail(), icon = icon)
    }

    /**
     * The order is fixed: email, user ID, change password, sign out. Null slots are kept, so the
     * list always has four positions.
     */
    override suspend fun getItems(): List<ProfileItem?> {
        return listOf(getEmailItem(), userIdItem, changePasswordItem, signOutItem)
    }

    /**
     * showLoading runs before the task starts, and both outcomes call hideLoading. The Gigya
     * session is ended only after the background steps succeed, and only when hasGigya is true.
     */
    fun signOut() {
        view.showLoading()
        // Logout runs first and library sync stops after it. A failure in either step goes to
        // onError.
        runTask(
            inBackground = {
                userProfileInteractor.logoutUser()
                view.stopLibrarySync()
            },
            onSuccess = {
                if (userProfileInteractor.hasGigya()) Gigya.getInstance().logout()
                view.hideLoading()
                appNavigator.closeScreenWithDefaults(-1)
            },
            onError = {
                view.hideLoading()
                view.onUnexpectedError()
            },
            coroutineDispatchers = coroutineDispatchers
        )
    }
}
