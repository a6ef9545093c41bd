/*
 * Loads the latest news from the adapter's latest news API and maps it into Article objects.
 * getArticlesContent sends the access token with the number 40 and passes the reply to
 * convertToArticleItems, which builds the list callers receive.
 */
package app.calnovo.data.repository

import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter

import app.remote.dto.resource.Article
import app.remote.dto.resource.LatestNewsList

import java.util.ArrayList

import app.magazines.base.common.domain.repository.remote.ArticlesRepository

class LatestNewsRepositoryImpl(retrofitAdapter: RetrofitAdapter) : ArticlesRepository {

    private val latestNewsApiInterface = retrofitAdapter.latestNewsApi

    /**
     * Maps each news entry one to one, keeping order; the image source becomes the thumbnail and
     * the url the content url.
     */
    private fun convertToArticleItems(latestNewsList: LatestNewsList): List<Article> {
        val list = latestNewsList.latestNewsList
        // Sized to the entry count up front, so adding entries never makes the list grow.
        val newList = ArrayList<Article>(list.size)
        list.forEach { data ->
            newList.add(
                Article(
                    title = data.title,
                    thumbnail = data.image.source,
                    contentUrl = data.url,
                    author = data.author,
                    category = data.category,
                    modifiedDate = data.modificationDate,
                    publicationDate = data.publicationDate
                )
            )
        }
        return newList
    }

    /**
     * Only accessToken and 40 are sent. categoryId, language, page and pageSize do not shape the
     * request, so calls with the same token send the same request.
     */
    override suspend fun getArticlesContent(
        accessToken: String,
        categoryId: Int,
        language: String,
        page: Int,
        pageSize: Int
    ): List<Article> = latestNewsApiInterface.getLatestNews(
        accessToken,
        40
    ).run {
        convertToArticleItems(this)
    }
}
