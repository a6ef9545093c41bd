package app.core.base.common.presentation.article.model

import app.modules.base.core.presentation.issue.model.IssueView
/**
 * An article of the Explore lists (featured articles or latest news), with the issue it comes from
 * when it has one.
 */
class FeaturedArticle(
    val id: Int?,
    title: String?,
    val subtitle: String,
    val section: String,
    val excerpt: String?,
    image: String?,
    val relatedIssue: IssueView?,
    val contentUrl: String,
    val author: String,
    val category: String,
    val modifiedDate: Long,
    val readingTime: Int?,
    val publicationDate: Long
) {
    /**
     * A null title or image becomes an empty string, so views can bind them without null checks.
     */
    val title: String = title.orEmpty()
    val image: String = image.orEmpty()
}
