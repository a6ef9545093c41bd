/*
 * Turns a category's compact list from the newsstands repository into Article objects for
 * ArticlesRepository callers. getArticlesContent fetches one page by category, language, page and
 * page size. It then hands the result to transformToArticlesDto, which builds one Article per
 * item, in list order, with the item's root and parent as an ArticleParent.
 */
package app.calnovo.data.repository

import java.util.ArrayList

import app.remote.dto.resource.Article
import app.remote.dto.resource.ArticleListWrapper
import app.remote.dto.resource.ArticleParent

import app.magazines.base.common.domain.repository.remote.ArticlesRepository
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository

class FeaturedArticlesRepositoryImpl(private val newsstandsApiRepository: NewsstandsApiRepository) : ArticlesRepository {

    /**
     * Copies only id, title, subtitle, image and the built parent into each Article and leaves the
     * other five fields null. An empty item list gives an empty result.
     */
    private fun transformToArticlesDto(compactList: ArticleListWrapper<List<ArticleListWrapper<Any>>>): List<Article> =
        ArrayList<Article>().also { list ->
            compactList.items.forEach { item ->
                ArticleParent(
                    item.rootId,
                    item.rootTitle,
                    item.parentId,
                    item.parentTitle
                ).also { parent ->
                    Article(
                        item.id,
                        item.title,
                        item.subtitle,
                        null,
                        null,
                        item.image,
                        parent,
                        null,
                        null,
                        null
                    ).also {
                        list.add(it)
                    }
                }
            }
        }

    override suspend fun getArticlesContent(
        accessToken: String,
        categoryId: Int,
        language: String,
        page: Int,
        pageSize: Int
    ): List<Article> = newsstandsApiRepository.getCompactList(categoryId, language, page, pageSize).run {
        transformToArticlesDto(this)
    }
}
