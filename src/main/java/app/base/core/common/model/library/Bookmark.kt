package app.base.core.common.model.library

/**
 * A PDF page (pdfIndex set) or story (storyId set) bookmark of a library issue, joined with the
 * issue's names and cover. createdAt is in epoch milliseconds.
 */
data class Bookmark(
    val id: Int,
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
    val createdAt: Long,
    val publishDate: String?,
    val ownerId: Long,
    val fingerprint: String?,
    val isFromAnExpiredCheckout: Boolean,
    var isSelected: Boolean = false
) : LibraryItem {
    /**
     * Any bookmark without pdfIndex counts as a story bookmark. isSelected is a constructor
     * property, so toggling it changes equals and hashCode.
     */
    val isPdf: Boolean
        get() = pdfIndex != null
}
