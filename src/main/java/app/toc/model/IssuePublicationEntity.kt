/*
 * Base type pairing an issue id with a publication id, both default 0.
 */
package app.toc.model

abstract class IssuePublicationEntity(
        open var issueId: Int = 0,
        open var publicationId: Int = 0
)
