/*
 * Turns a DeviceInfoProvider into twelve fixed key-value pairs and formats them in two ways: a URL
 * query string with encoded values, or plain lines for an email body.
 */
package com.calnovo.baseapplication.common.presentation.profile.model.mapping

import android.net.Uri
import app.diagnostics.DeviceInfoProvider

/**
 * Writes the device metadata into a contact-us link's query or an email's body.
 */
class DeviceMetadataMapper {

    private fun fields(metadata: DeviceInfoProvider) = listOf(
        "app_name" to metadata.appName,
        "app_version" to metadata.appVersion,
        "core_version" to metadata.coreVersion,
        "platform" to metadata.platform,
        "device_model" to metadata.deviceModel,
        "os_version" to metadata.androidVersion,
        "language" to metadata.language,
        "country" to metadata.countryCode,
        "network" to metadata.networkType,
        "battery" to metadata.batteryLevel,
        "free_space" to metadata.freeSpace,
        "total_space" to metadata.totalSpace
    )

    /**
     * Produces ?app_name=...&app_version=... and so on. Uri.encode percent-escapes each value, so
     * a space becomes %20, while the keys go in as they are.
     */
    fun mapDeviceMetadataToQueryParams(metadata: DeviceInfoProvider): String =
        fields(metadata).joinToString("&", prefix = "?") { (key, value) -> "$key=${Uri.encode(value)}" }

    /**
     * Starts with two newlines, then writes one unescaped "key: value" line per field.
     */
    fun mapDeviceMetadataToEmailContent(metadata: DeviceInfoProvider): String =
        fields(metadata).joinToString("\n", prefix = "\n\n") { (key, value) -> "$key: $value" }
}
