package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * A publication with its latest issue, its other issues and categories.
 */
data class IssueRequest(
    @SerializedName("id") val publicationId: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("frequency") val frequency: String?,
    @SerializedName("country") val country: CountryDto,
    @SerializedName("locale") val locale: CountryDto,
    @SerializedName("publisher") val publisher: CountryDto,
    @SerializedName("latest_issue") val latestIssue: PublicationIssue,
    @SerializedName("issues") val issues: List<PublicationIssue>,
    @SerializedName("categories") val categories: List<CategoryDto>
)
