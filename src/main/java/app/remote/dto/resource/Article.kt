/*
 * An article as Gson reads it. Every field is nullable and defaults to null, so a missing key
 * leaves null, and the class can be built with no arguments.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * relatedIssue names the article's issue and publication. Dates are Longs, passed through as
 * received.
 */
data class Article(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("section") val section: String? = null,
    @SerializedName("excerpt") val excerpt: String? = null,
    @SerializedName("thumbnail") val thumbnail: String? = null,
    @SerializedName("related_issue") val relatedIssue: ArticleParent? = null,
    @SerializedName("content_url") val contentUrl: String? = null,
    @SerializedName("author") val author: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("modified_date") val modifiedDate: Long? = null,
    @SerializedName("reading_time") val readingTime: Int? = null,
    @SerializedName("publication_date") val publicationDate: Long? = null
)
