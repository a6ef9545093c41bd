/*
 * Gson-mapped external authentication response; only the description and callback fields are
 * declared nullable, and all other fields are non-null strings.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class ExternalAuthResponseDto(
    @SerializedName("external_app_id") val externalAppId: String,
    @SerializedName("external_handler") val externalHandler: String,
    @SerializedName("description") val description: String?,
    @SerializedName("remote_identifier") val remoteIdentifier: String,
    @SerializedName("user_id") val userId: String,
    @SerializedName("callback") val callback: String?,
)
