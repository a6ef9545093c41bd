/*
 * Exercises the newsstands API repository from the application component against the local backend
 * started by BackendRule. One test walks the read-only catalogue calls and pins both the mapped
 * values and their order. Others cover per-user follows with paging, library archiving, sign-up
 * that refuses a second registration, and how backend errors and a stopped backend become
 * CalnovoErrorType values.
 */
package app.calnovo.data.repository

import app.remote.dto.resource.ArchivedItem
import app.remote.dto.resource.EntitlementStatus
import app.remote.dto.resource.GenericResourceRequestDto
import com.calnovo.common.domain.exception.CalnovoErrorType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewsstandsApiRepositoryImplTest {
    @get:Rule val backend = BackendRule()
    /**
     * A getter, so every use reads the repository from the rule's component afresh.
     */
    private val repository get() = backend.component.newsstandsApiRepository()

    @Test
    fun catalogueComesBackMapped() = runBlocking {
        assertEquals(listOf("US Newsstand", "UK Newsstand"), repository.getNewsstands().map { it.name })
        val uk = repository.getCydenexInfo("en_GB")
        // Locale en_GB resolves to newsstand 2, priced in GBP.
        assertEquals(2 to "GBP", uk.id to uk.currencyCode)
        // Country GB resolves to newsstand 2 and FR to newsstand 1.
        assertEquals(listOf(2, 1), listOf("GB", "FR").map { repository.getCydenexAssociatedCountry(it).id })
        assertEquals(listOf("Cooking", "News", "Science"), repository.getCategories(1).map { it.name })
        assertEquals(listOf("home-banners", "top-issues", "featured-stories", "magazines", "recommended"), repository.getStorefront(2).lists.map { it.code })
        // The second storefront list keeps the backend's order, 101, 200, 100, rather than sorting
        // by id.
        assertEquals(listOf(101, 200, 100), repository.getStorefront(2).lists[1].items.map { it.id })
        val publication = repository.getPublication(1, 10, 1, "US", null, "USD", null)
        // The issues arrive as 101, 100, 102, so this pins the repository to the backend's
        // ordering as well.
        assertEquals(listOf(101, 100, 102), publication.issues.map { it.id })
        assertEquals(listOf("News"), publication.categories.map { it.name })
        // Each subscription must carry exactly one price; single() fails otherwise.
        assertEquals(listOf(600L to 29.99), publication.subscriptionDtos.map { it.productId to it.prices.single().displayPrice })
        val issue = repository.getIssue(1, 100, 1, "US", null, "USD", null)
        assertEquals(listOf(3.99), issue.priceDtos.map { it.displayPrice })
        // TOC items are cast to TocStoryEntity, so every item for issue 100 must be a story.
        assertEquals(listOf("Votes counted", "Storm season"), repository.getIssueTocInformationList(1, 100).items.map { (it as app.toc.model.TocStoryEntity).title })
        assertEquals(listOf(100), repository.getPublicationIssues(1, "10", 1, 2, 1).map { it.id })
        // Both publications match the query, and 20 comes before 10, so the result is not ordered
        // by id.
        assertEquals(listOf(20, 10), repository.searchPublications(1, 1, 10, "science news", null, null, null).map { it.id })
        // Passing 2 as the last argument leaves only publication 20 of the two matches.
        assertEquals(listOf(20), repository.searchPublications(1, 1, 10, "science news", null, null, 2).map { it.id })
        // Story 1001 is expected before 1000, so the result is not sorted by id.
        assertEquals(listOf(1001, 1000), repository.searchStories(1, "storm results storm").map { it.id })
        // Price ids come back as 1, 8, 4, in the backend's order.
        assertEquals(listOf(1, 8, 4), repository.getProductPrice(1, 10, "US", null, "USD", "product_type:1").prices.map { it.id })
        assertEquals(listOf("GB"), repository.getCountryRestrictions(10, null).map { it.country.code })
        // single() also asserts that exactly one match result comes back for FR.
        assertFalse(repository.checkMatchCountry("FR").single().isMatch)
        assertEquals("Newsstand", repository.getProjectConfiguration().name)
    }

    @Test
    fun followsAreKeptPerUser() = runBlocking {
        // Following publication 20 adds to the 10 that user 7 already follows, giving 10 and 20.
        val followed = repository.addFollowedItem(1, 7, listOf(GenericResourceRequestDto(1, 20)))
        assertEquals(listOf(10, 20), repository.getFollowedItems(1, 7, 1, null).map { it.resourceId })
        // The paged variant exists only on the implementation, hence the cast; the page holds 20
        // alone while the pagination total still counts both follows.
        val (page, paging) = (repository as NewsstandsApiRepositoryImpl).getFollowedItemsV3(7, 1, 2, 1)
        assertEquals(listOf(20) to 2, page.map { it.resourceId } to (paging as com.calnovo.common.data.webservice.model.Pagination).total)
        // Deleting by the ids the add call returned removes only the new follow, leaving 10.
        assertTrue(repository.deleteFollowedItem(1, 7, followed.map { it.id }))
        assertEquals(listOf(10), repository.getFollowedItems(1, 7, null, null).map { it.resourceId })
        // An unknown user, 99, is reported as a user_not_found ApiError rather than a false
        // result.
        val stranger = runCatching { repository.deleteFollowedItem(1, 99, listOf("f1")) }.exceptionOrNull()
        assertEquals("user_not_found", (stranger as CalnovoErrorType.ApiError).errorCode)
    }

    @Test
    fun libraryAndArchive() = runBlocking {
        assertEquals(listOf(100, 102), repository.getLibraryIssues(1, 7, 1, null).map { it.id })
        // The timestamp argument narrows user 7's library from 100 and 102 to 100 alone.
        assertEquals(listOf(100), repository.getLibraryIssues(1, 7, 1, "2026-05-01T00:00:00Z").map { it.id })
        repository.putArchived(listOf(ArchivedItem(7, 100)))
        // The entitlement's status is compared with the enum ordinal; first() is issue 100, given
        // the order asserted above.
        assertEquals(EntitlementStatus.ARCHIVED.ordinal, repository.getLibraryIssues(1, 7, 1, null).first().entitlement?.status)
        repository.deleteArchived(listOf(ArchivedItem(7, 100)))
        assertEquals(EntitlementStatus.ACTIVE.ordinal, repository.getLibraryIssues(1, 7, 1, null).first().entitlement?.status)
    }

    @Test
    fun signUpRegistersTheAccountOnce() = runBlocking {
        // The email is unregistered before sign-up and registered afterwards.
        assertFalse(repository.validateRegisteredEmail(1, "new@example.com").isRegistered)
        assertEquals("new@example.com", repository.signUp(1, "new@example.com", "secret-8", null, true).email)
        assertTrue(repository.validateRegisteredEmail(1, "new@example.com").isRegistered)
        // A second sign-up with the same email fails with email_taken, whatever the other
        // arguments.
        val error = runCatching { repository.signUp(1, "new@example.com", "other-pw", "Bo", false) }.exceptionOrNull()
        assertEquals("email_taken", (error as CalnovoErrorType.ApiError).errorCode)
    }

    @Test
    fun unknownIdsAndLostConnectionsBecomeTheAppsErrors() = runBlocking {
        // Unknown issue 999 gives issue_not_found, and unknown publication 30 gives some ApiError.
        val unknown = runCatching { repository.getIssue(1, 999, 1, null, null, null, null) }.exceptionOrNull()
        assertEquals("issue_not_found", (unknown as CalnovoErrorType.ApiError).errorCode)
        assertTrue(runCatching { repository.getPublication(2, 30, 1, null, null, null, null) }.exceptionOrNull() is CalnovoErrorType.ApiError)
        // Once the backend is stopped, the same kind of call fails as NetworkError instead of
        // ApiError.
        backend.stop()
        assertTrue(runCatching { repository.getStorefront(1) }.exceptionOrNull() is CalnovoErrorType.NetworkError)
    }
}
