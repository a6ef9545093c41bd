/*
 * Runs the latest-news and featured-article repositories against the test backend through the
 * app's own dependency graph.
 */
package app.calnovo.data.repository

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArticlesRepositoryTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun latestNewsNeedsASignedInUsersToken() = runBlocking {
        val adapter = backend.component.retrofitAdapter()
        // Signing in comes first, because the news request needs a real access token; the call
        // below with a made-up token must fail.
        val token = GigyaAuthenticationRepositoryImpl(adapter, 1).signIn("reader@example.com", "secret-7", "u", "s", "1", "c").accessToken!!
        val news = LatestNewsRepositoryImpl(adapter).getArticlesContent(token, 0, "en", 1, 10)
        assertEquals(listOf("news/2.jpg" to "Local", "news/1.jpg" to "Business"), news.map { it.thumbnail to it.category })
        assertEquals(true, runCatching { LatestNewsRepositoryImpl(adapter).getArticlesContent("forged", 0, "en", 1, 10) }.isFailure)
    }

    @Test
    fun featuredArticlesComeFromTheCompactList() = runBlocking {
        // Page 1 of the featured list with a page size of 2. Each article must carry its related
        // issue's name and publication id.
        val articles = FeaturedArticlesRepositoryImpl(backend.component.newsstandsApiRepository()).getArticlesContent("", 2, "featured-stories", 1, 2)
        assertEquals(listOf(1000 to "May 2026", 2000 to "Bread issue"), articles.map { it.id to it.relatedIssue?.issueName })
        assertEquals(listOf(10, 20), articles.map { it.relatedIssue?.publicationId })
    }
}
