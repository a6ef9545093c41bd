/*
 * Result of signing up: the new user id, email and access token.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class SignUpResponse(
    @SerializedName("user_id") val userId: Long,
    @SerializedName("email") val email: String?,
    @SerializedName("access_token") val accessToken: String?
)
