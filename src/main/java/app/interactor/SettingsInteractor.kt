package app.interactor

import app.diagnostics.DeviceInfoProvider

/**
 * What the settings screens read about the user, the device and the hidden test mode.
 */
interface SettingsInteractor {
    suspend fun getUserInformation(): UserInformation
    fun isTestModeEnabled(): Boolean
    /**
     * Test mode stays on until disableTestMode is called.
     */
    fun enableTestMode()
    fun disableTestMode()
    suspend fun getDeviceMetadata(): DeviceInfoProvider
    fun isConnectedToInternet(): Boolean
    fun hasContactUsUrl(): Boolean

    class UserInformation(val email: String?)
}
