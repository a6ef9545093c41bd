package app.core.base.common.presentation.story.model

import app.core.base.common.presentation.article.model.FeaturedArticle

/**
 * The Explore tab's name for a featured article.
 */
typealias StoryEntity = FeaturedArticle
