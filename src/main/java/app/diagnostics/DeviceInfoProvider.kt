/*
 * Exposes app, device, locale, battery, network and storage details as read-only string properties
 * supplied by implementations.
 */
package app.diagnostics

/**
 * Provides the current App and device Info.
 */
interface DeviceInfoProvider {
    val appVersion: String
    val appName: String
    val platform: String
    val deviceModel: String
    val androidVersion: String
    val coreVersion: String
    val language: String
    val countryCode: String
    val deviceInformation: String
    /**
     * Battery and storage figures are typed as text, so this interface fixes no unit or number
     * format.
     */
    val batteryLevel: String
    val networkType: String
    val freeSpace: String
    val totalSpace: String
}
