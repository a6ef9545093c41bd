/*
 * Whether an email is already registered, read from the JSON key "registered".
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class EmailValidation(
    @SerializedName("email") val email: String?,
    @SerializedName("registered") val isRegistered: Boolean
)
