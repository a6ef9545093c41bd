/*
 * Gson shape of an issue's table of contents. It holds one Story per entry, in the order the
 * backend sends them.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * The stories of an issue, as its table of contents lists them.
 */
data class IssueToc(
    @SerializedName("issue_id") val issueId: Int,
    @SerializedName("publication_id") val publicationId: Int,
    @SerializedName("stories") val stories: List<Story>
) {
    /**
     * The image comes in landscape and portrait forms. readingTime is nullable, so it is null when
     * the key is missing.
     */
    data class Story(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String?,
        @SerializedName("section") val section: String?,
        @SerializedName("excerpt") val excerpt: String?,
        @SerializedName("image_landscape") val imageLandscape: String?,
        @SerializedName("image_portrait") val imagePortrait: String?,
        @SerializedName("reading_time") val readingTime: Int?
    )
}
