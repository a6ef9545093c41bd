/*
 * A publication search hit. latestIssue is null when the key is missing.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class PublicationSearchResult(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("language_code") val languageCode: String?,
    @SerializedName("latest_issue") val latestIssue: PublicationIssue?
)
