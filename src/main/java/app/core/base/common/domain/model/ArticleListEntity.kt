/*
 * Exposes a storefront row's stories as the items its list base class reads.
 */
package app.core.base.common.domain.model

import app.toc.model.IssuePublicationEntity
import app.toc.model.ItemListEntity
import app.toc.model.StoryEntity

/**
 * A storefront row of articles.
 */
class ArticleListEntity(val stories: List<StoryEntity>) : ItemListEntity() {
    /**
     * Same list object as stories until it is reassigned.
     */
    override var items: List<IssuePublicationEntity> = stories
}
