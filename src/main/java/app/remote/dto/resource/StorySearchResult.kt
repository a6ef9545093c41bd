/*
 * A story search hit, with the ids and names of its issue and publication.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class StorySearchResult(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("excerpt") val excerpt: String?,
    @SerializedName("issue_id") val issueId: Int,
    @SerializedName("issue_name") val issueName: String?,
    @SerializedName("publication_id") val publicationId: Int,
    @SerializedName("publication_name") val publicationName: String?
)
