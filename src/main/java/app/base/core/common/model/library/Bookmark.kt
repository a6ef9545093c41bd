package app.base.core.common.model.library

import java.util.Date

/**
 * A PDF page (pdfIndex set) or story (storyId set) bookmark of a library issue, joined with the
 * issue's names and cover.
 */
data class Bookmark(
    val id: Long,
    override val publicationId: Int,
    override val issueId: Int,
    val pdfIndex: Int?,
    val storyId: Int?,
    val publicationName: String,
    val name: String,
    val coverImage: String?,
    val pdfThumbNail: String?,
    val storyThumbnail: String?,
    val storyTitle: String?,
    val folioNumber: String?,
    val createdAt: Date,
    val publishDate: Date?,
    val ownerId: String?,
    val fingerprint: String?,
    val isFromAnExpiredCheckout: Boolean,
    var isSelected: Boolean = false
) : LibraryItem {
    val isPdf: Boolean
        get() = pdfIndex != null
}
