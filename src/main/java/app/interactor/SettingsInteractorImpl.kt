/*
 * Backs the settings screens. The email comes from the user manager, and hidden test mode is a
 * boolean in a private settings file that defaults to off. Connectivity is read from
 * ConnectivityManager, while the contact-link flag and device info pass straight through from
 * configuration and the injected provider.
 */
package app.interactor

import android.content.Context
import android.net.ConnectivityManager
import app.configuration.ConfigurationRepository
import app.diagnostics.DeviceInfoProvider
import app.user.UserManagerRepository
class SettingsInteractorImpl(
    private val context: Context,
    private val userManagerRepository: UserManagerRepository,
    private val configurationRepository: ConfigurationRepository,
    private val deviceInfoProvider: DeviceInfoProvider
) : SettingsInteractor {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override suspend fun getUserInformation() =
        SettingsInteractor.UserInformation(userManagerRepository.getEmail())

    override fun isTestModeEnabled() = preferences.getBoolean(TEST_MODE, false)

    override fun enableTestMode() = preferences.edit().putBoolean(TEST_MODE, true).apply()

    override fun disableTestMode() = preferences.edit().putBoolean(TEST_MODE, false).apply()

    /**
     * Returns the injected provider itself, not a snapshot of its values.
     */
    override suspend fun getDeviceMetadata() = deviceInfoProvider

    @Suppress("DEPRECATION")
    override fun isConnectedToInternet(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetworkInfo is null and the result is false. The
        // deprecated API's warning is suppressed above.
        return manager.activeNetworkInfo?.isConnected == true
    }

    override fun hasContactUsUrl() = configurationRepository.hasContactUsUrl()

    private companion object {
        const val PREFERENCES = "settings"
        const val TEST_MODE = "test_mode"
    }
}
