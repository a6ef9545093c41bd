package app.remote.dto.resource

/**
 * Issue states as the backend numbers them (the ordinal).
 */
enum class IssueStatus { UNPUBLISHED, PUBLISHED, ARCHIVED }
