package app.magazines.base.common.domain.repository.remote

import app.remote.dto.resource.Article

/**
 * A source of articles (featured stories, latest news), paged.
 */
interface ArticlesRepository {
    /**
     * Returns one page of up to pageSize articles of the category in the given language.
     */
    suspend fun getArticlesContent(accessToken: String, categoryId: Int, language: String, page: Int, pageSize: Int): List<Article>
}
