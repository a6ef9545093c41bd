package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * Whether the user may open an issue, and through what.
 */
data class IssueAccessDto(
    @SerializedName("issue_id") val issueId: Int,
    @SerializedName("allow") val isAllow: Boolean,
    @SerializedName("access_type") val accessType: AccessType?,
    @SerializedName("checked_out") val isCheckedOut: Boolean
)
