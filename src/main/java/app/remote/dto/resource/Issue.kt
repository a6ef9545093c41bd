/*
 * An issue as Gson reads it, together with its product and its prices. status holds the number
 * that IssueStatus's ordinals stand for.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * productDto and priceDtos map to the keys "product" and "prices".
 */
data class Issue(
    @SerializedName("id") val id: Int,
    @SerializedName("publication_id") val publicationId: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("cover_image") val coverImage: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("cover_date") val coverDate: String?,
    @SerializedName("legacy_issue_id") val legacyIssueId: Int?,
    @SerializedName("type") val type: Int,
    @SerializedName("status") val status: Int,
    @SerializedName("product") val productDto: Product?,
    @SerializedName("prices") val priceDtos: List<EntitlementDto>
)
