/*
 * Builds the sign-up body the backend reads, with Gson mapping each property to its snake_case
 * key; the second constructor passes null for the first name.
 */
package app.calnovo.data.repository.dto.request

import com.google.gson.annotations.SerializedName

/**
 * Email, password and first name may be null; the ids and the newsletter flag are primitives, so
 * Gson always writes them.
 */
data class SignUpRequest(
    @SerializedName("project_id") val projectId: Int,
    @SerializedName("application_id") val applicationId: Int,
    @SerializedName("email") val email: String?,
    @SerializedName("password") val password: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("newsletter") val newsletter: Boolean,
    @SerializedName("directory_id") val directoryId: Int
) {
    /**
     * Without a first name: the field is left out of the request.
     */
    constructor(projectId: Int, applicationId: Int, email: String?, password: String?, newsletter: Boolean, directoryId: Int) :
        this(projectId, applicationId, email, password, null, newsletter, directoryId)
}
