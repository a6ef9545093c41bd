package app.magazines.base.common.data.webservice.model.request

import com.google.gson.annotations.SerializedName

/**
 * Sign-in with the account's credentials, vouched for by the identity provider's uid signature.
 */
data class SignInRequest(
    @SerializedName("directory_id") val directoryId: Int,
    @SerializedName("login_id") val loginId: String,
    @SerializedName("password") val password: String,
    @SerializedName("uid") val uid: String,
    @SerializedName("uid_signature") val uidSignature: String,
    @SerializedName("signature_timestamp") val signatureTimestamp: String
)
