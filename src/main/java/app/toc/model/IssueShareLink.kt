/*
 * Issue and publication ids and names. As a data class, its equality compares all four fields.
 */
package app.toc.model

data class IssueShareLink(
    val issueId: Int,
    val issueName: String,
    val publicationId: Int,
    val publicationName: String
)
