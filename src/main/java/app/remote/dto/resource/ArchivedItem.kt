package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * One library issue of a user, to archive or bring back from the archive.
 */
data class ArchivedItem(
    @SerializedName("user_id") val userId: Long,
    @SerializedName("issue_id") val issueId: Int
)
