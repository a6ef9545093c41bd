package app.core.base.common.data.network.model.dto

import com.google.gson.annotations.SerializedName

/**
 * A category with its latest issue, as the backend sends it.
 */
data class CategoryIssue(
    @SerializedName("name") val name: String?,
    @SerializedName("latest_issue") val latestIssue: LatestIssue
) {
    /**
     * id and publicationId are non-null types, but Gson leaves them unset when the keys are
     * missing: id as 0, publicationId as null.
     */
    data class LatestIssue(
        @SerializedName("id") val id: Int,
        @SerializedName("publication_id") val publicationId: String,
        @SerializedName("name") val name: String?,
        @SerializedName("cover_image") val coverImage: String?
    )
}
