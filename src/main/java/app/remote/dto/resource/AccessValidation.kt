package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * One issue the user may open, and through what kind of access.
 */
data class AccessValidation(
    @SerializedName("issue_id") val issueId: Int,
    @SerializedName("publication_id") val publicationId: Int,
    @SerializedName("access_type") val accessType: AccessType?
)
