/*
 * An issue with its publication. publicationId is a String here, while the nested Publication.id
 * is an Int.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class PublicationIssue(
    @SerializedName("id") val id: Int,
    @SerializedName("publication_id") val publicationId: String,
    @SerializedName("name") val name: String?,
    @SerializedName("cover_image") val coverImage: String?,
    @SerializedName("cover_date") val coverDate: String?,
    @SerializedName("type") val type: Int,
    @SerializedName("classification") val classification: Int,
    @SerializedName("publication") val publication: Publication
) {
    data class Publication(@SerializedName("id") val id: Int, @SerializedName("name") val name: String?)
}
