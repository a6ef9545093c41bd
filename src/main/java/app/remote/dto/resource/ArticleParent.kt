package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * The issue an article belongs to, with its publication.
 */
data class ArticleParent(
    @SerializedName("publication_id") val publicationId: Int,
    @SerializedName("publication_name") val publicationName: String?,
    @SerializedName("issue_id") val issueId: Int,
    @SerializedName("issue_name") val issueName: String?
)
