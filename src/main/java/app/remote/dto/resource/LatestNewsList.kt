/*
 * Gson shape of the latest-news feed, a list of entries found under the key "news".
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class LatestNewsList(@SerializedName("news") val latestNewsList: List<LatestNews>) {
    /**
     * The image is a nested object, not a string, so it needs an Image to hold its source.
     */
    data class LatestNews(
        @SerializedName("title") val title: String?,
        @SerializedName("image") val image: Image,
        @SerializedName("url") val url: String?,
        @SerializedName("author") val author: String?,
        @SerializedName("category") val category: String?,
        @SerializedName("modification_date") val modificationDate: Long?,
        @SerializedName("publication_date") val publicationDate: Long?
    )

    /**
     * Holds only the image's source string.
     */
    data class Image(@SerializedName("source") val source: String?)
}
