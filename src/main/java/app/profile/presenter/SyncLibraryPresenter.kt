/*
 * Handles the sync-library screen's three user actions: opening Zendesk help with device metadata,
 * returning to the home screen's library tab, and starting a library sync. Both network-dependent
 * actions call view.onNetworkError when offline instead of proceeding.
 */
package app.profile.presenter

import app.interactor.SettingsInteractor
import app.profile.view.SyncLibraryContract
import app.profile.view.SyncLibraryView
import app.navigation.AppNavigator
import com.app.base.zendesk.navigation.ZendeskNavigator
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import com.audiencemedia.app286.R

class SyncLibraryPresenter(
    private val view: SyncLibraryView,
    private val settingsInteractor: SettingsInteractor,
    private val appNav: AppNavigator,
    private val zendeskNav: ZendeskNavigator,
    private val coroutineDispatchers: CoroutineDispatchers
) : BasePresenter(), SyncLibraryContract {

    override fun goToFaqsAndHelp() {
        // Same flow as the support list's FAQ entry: metadata is fetched first and connectivity is
        // checked only once it has arrived.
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

    override fun goToLibrary() {
        appNav.navigateToHomeAndSelectLibraryTab(1008)
    }

    override fun startLibrarySync() {
        // Here connectivity is checked up front and synchronously, so launchSyncService is not
        // reached while offline.
        if (settingsInteractor.isConnectedToInternet()) {
            view.launchSyncService()
        } else {
            view.onNetworkError()
        }
    }
}
