package app.base.core.common.model.library

/**
 * Something the library lists and opens: an issue or a bookmark inside an issue.
 */
interface LibraryItem {
    /**
     * Together with issueId, names the issue to open.
     */
    val publicationId: Int
    val issueId: Int
}
