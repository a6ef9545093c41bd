// Stand-in for the reader SDK's external models (com.calnovo.sdk.domain.model.external): what the SDK
// hands to the app about articles, previews, downloaded issues and bookmarks.
package com.calnovo.sdk.domain.model.external

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class ArticleInformation(
    val issueId: Int,
    val publicationId: Int,
    val id: Int,
    val title: String?,
    val publicationName: String?,
    val isFeaturedArticle: Boolean
)

class PreviewArticleInformation(
    val issueId: Int,
    val publicationId: Int,
    val id: Int,
    val title: String,
    val publicationName: String,
    val issueName: String,
    val image: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(issueId)
        dest.writeInt(publicationId)
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(publicationName)
        dest.writeString(issueName)
        dest.writeString(image)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PreviewArticleInformation> {
        override fun createFromParcel(source: Parcel) = PreviewArticleInformation(
            source.readInt(), source.readInt(), source.readInt(),
            source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<PreviewArticleInformation>(size)
    }
}

/** A downloaded (or downloading) issue as the SDK keeps it; [fileSize] in bytes. */
data class IssueInformation(
    val issueId: Int,
    val publicationId: Int,
    val fileSize: Long,
    val downloadedBytes: Long
) : Serializable {
    fun isFullDownloaded() = fileSize in 1..downloadedBytes
}

class PdfBookmark : Serializable {
    var pdfBookmarkId: Int = 0
    var publicationId: Int = 0
    var issueId: Int = 0
    var pdfIndex: Int = 0
    var publicationName: String? = null
    var issueName: String? = null
    var issueCover: String? = null
    var pdfThumbnail: String? = null
    var folioNumber: String? = null
    var updatedAt: Long = 0
    var publishDate: String? = null
    var isDeleted: Boolean = false
    var ownerId: Long = 0
    var fingerprint: String? = null
}

class StoryBookmark : Serializable {
    var bookmarkId: Int = 0
    var storyId: Int = 0
    var storyTitle: String? = null
    var storyThumbnail: String? = null
    var publicationId: Int = 0
    var issueId: Int = 0
    var publicationName: String? = null
    var issueName: String? = null
    var issueCover: String? = null
    var updatedAt: Long = 0
    var publishDate: String? = null
    var isDeleted: Boolean = false
    var ownerId: Long = 0
    var fingerprint: String? = null
}
