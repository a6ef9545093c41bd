/*
 * Result of signing in: the user id, email, first name and access token.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class SignInResult(
    @SerializedName("user_id") val userId: Long,
    @SerializedName("email") val email: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("access_token") val accessToken: String?
)
