/*
 * A suspend contract for the newsstands backend, with most calls scoped by a cydenexId. Filters
 * and context values are nullable, so callers may leave them unset. Paged calls take a page number
 * with a page size or limit. Results come back as transport objects, except categories, the table
 * of contents and the newsstand entries, which return the app's toc models.
 */
package app.magazines.base.common.domain.repository.remote

import app.remote.dto.resource.ArchivedItem
import app.remote.dto.resource.ArticleListWrapper
import app.remote.dto.resource.AssociatedCountry
import app.remote.dto.resource.CountryRestriction
import app.remote.dto.resource.EmailValidation
import app.remote.dto.resource.GenericResourceDto
import app.remote.dto.resource.GenericResourceRequestDto
import app.remote.dto.resource.Issue
import app.remote.dto.resource.IssueRequest
import app.remote.dto.resource.LibraryIssue
import app.remote.dto.resource.MatchCountry
import app.remote.dto.resource.ProductPrice
import app.remote.dto.resource.ProjectConfiguration
import app.remote.dto.resource.PublicationIssue
import app.remote.dto.resource.PublicationSearchResult
import app.remote.dto.resource.SignUpResponse
import app.remote.dto.resource.StorySearchResult
import app.remote.dto.resource.Storefront
import app.toc.model.Category
import app.toc.model.Cydenex
import app.toc.model.IssueTocInformation

/**
 * The newsstands backend: catalogue, follows, library and archive, countries, sign-up.
 */
interface NewsstandsApiRepository {
    /**
     * The items to follow go in as request objects, and the followed resources come back; deleting
     * takes the items' ids as strings and returns only a success flag.
     */
    suspend fun addFollowedItem(cydenexId: Int, userId: Long, followedItems: List<GenericResourceRequestDto>?): List<GenericResourceDto>
    /**
     * The device country may be null, as it may also be for getCydenexAssociatedCountry.
     */
    suspend fun checkMatchCountry(deviceCountry: String?): List<MatchCountry>
    /**
     * deleteArchived and putArchived both take a nullable list of archived items and return
     * issues.
     */
    suspend fun deleteArchived(fileUrlList: List<ArchivedItem>?): List<Issue>
    suspend fun deleteFollowedItem(cydenexId: Int, userId: Long, followedItemsIdList: List<String>?): Boolean
    suspend fun getCategories(cydenexId: Int): List<Category>
    /**
     * campaignCode, sortBy and userId default to null, so callers may omit them. The result wraps
     * a list of wrappers whose contents are untyped (Any), so callers must cast them.
     */
    suspend fun getCompactList(
        cydenexId: Int,
        listCode: String?,
        page: Int,
        pageLimit: Int,
        campaignCode: String? = null,
        sortBy: String? = null,
        userId: Long? = null
    ): ArticleListWrapper<List<ArticleListWrapper<Any>>>
    suspend fun getCountryRestrictions(publicationId: Int, countryCode: String?): List<CountryRestriction>
    /**
     * resourceType and resourceId are nullable filters here. getFollowedItemsV3 instead requires a
     * type and pages with page and limit.
     */
    suspend fun getFollowedItems(cydenexId: Int, userId: Long, resourceType: Int?, resourceId: Int?): List<GenericResourceDto>
    /** A page of the user's followed items of a type, with the page's description. */
    suspend fun getFollowedItemsV3(userId: Long, resourceType: Int, page: Int, limit: Int): Pair<List<GenericResourceDto>, Any?>
    /**
     * Takes the same pricing context as getPublication (distribution platform, country, state,
     * display currency, campaign), but returns a single Issue rather than an IssueRequest.
     */
    suspend fun getIssue(
        cydenexId: Int,
        issueId: Int,
        distributionPlatform: Int,
        countryCode: String?,
        stateCode: String?,
        displayCurrencyCode: String?,
        campaignCode: String?
    ): Issue
    suspend fun getIssueTocInformationList(cydenexId: Int, issueId: Int): IssueTocInformation
    /**
     * Library issues are paged by page number only, with no size argument; fromDate is an optional
     * string bound.
     */
    suspend fun getLibraryIssues(cydenexId: Int, userId: Long?, page: Int, fromDate: String?): List<LibraryIssue>
    suspend fun getCydenexAssociatedCountry(deviceCountry: String?): AssociatedCountry
    suspend fun getCydenexInfo(locale: String?): Cydenex
    suspend fun getNewsstands(): List<Cydenex>
    /**
     * Unlike the other paged calls, limit here is a Long; the country, subdivision, currency and
     * filters strings are all optional.
     */
    suspend fun getProductPrice(
        cydenexId: Int,
        limit: Long,
        countryId: String?,
        subdivisionId: String?,
        currency: String?,
        filters: String?
    ): ProductPrice
    suspend fun getProjectConfiguration(): ProjectConfiguration
    suspend fun getPublication(
        cydenexId: Int,
        publicationId: Int,
        distributionPlatform: Int,
        countryCode: String?,
        stateCode: String?,
        displayCurrencyCode: String?,
        campaignCode: String?
    ): IssueRequest
    /**
     * publicationId is a nullable String here, while the other calls take it as an Int.
     */
    suspend fun getPublicationIssues(cydenexId: Int, publicationId: String?, issueType: Int, page: Int, pageLimit: Int): List<PublicationIssue>
    suspend fun getStorefront(cydenexId: Int): Storefront
    suspend fun putArchived(fileUrlList: List<ArchivedItem>?): List<Issue>
    /**
     * Only cydenexId and the paging values are required; the query, campaign, language and
     * category filters may all be null.
     */
    suspend fun searchPublications(
        cydenexId: Int,
        page: Int,
        pageLimit: Int,
        searchQuery: String?,
        campaignCode: String?,
        languageCode: String?,
        categoryId: Int?
    ): List<PublicationSearchResult>
    suspend fun searchStories(cydenexId: Int, searchQuery: String?): List<StorySearchResult>
    /**
     * Every account field may be null, while the newsletter choice must be given as true or false.
     */
    suspend fun signUp(cydenexId: Int, emailAddress: String?, password: String?, firstName: String?, newsletter: Boolean): SignUpResponse
    /**
     * Checks an address against the newsstand's registered accounts, returning the validation
     * result.
     */
    suspend fun validateRegisteredEmail(cydenexId: Int, emailAddress: String?): EmailValidation
}
