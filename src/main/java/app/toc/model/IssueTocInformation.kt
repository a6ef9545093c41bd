package app.toc.model

/**
 * The table of contents of an issue: its stories, in reading order.
 */
data class IssueTocInformation(val issueId: Int, val items: List<IssuePublicationEntity>)
