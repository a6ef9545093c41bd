package app.remote.dto.resource

/**
 * An issue together with its publication, as the issue page loads them.
 */
data class IssueAndPublication(val issue: Issue, val publication: IssueRequest)
