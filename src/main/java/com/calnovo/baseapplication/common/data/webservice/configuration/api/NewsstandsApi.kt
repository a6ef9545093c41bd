/*
 * Declares the suspend Retrofit calls for the catalogue backend. Most return the whole Response
 * around an ApiResponse envelope and leave status checks to callers. deleteFollowedItem returns
 * the envelope itself, and getFollowedItemsV3 uses the ApiResponseV3 envelope instead. Retrofit
 * drops nullable query values from the URL when they are null. Several replies go on to
 * NewsstandsApiConverter and the library mappers.
 */
package com.calnovo.baseapplication.common.data.webservice.configuration.api

import app.remote.dto.resource.ArchivedItem
import app.remote.dto.resource.ArticleListWrapper
import app.remote.dto.resource.AssociatedCountry
import app.remote.dto.resource.CategoryDto
import app.remote.dto.resource.CountryRestriction
import app.remote.dto.resource.EmailValidation
import app.remote.dto.resource.GenericResourceDto
import app.remote.dto.resource.GenericResourceRequestDto
import app.remote.dto.resource.Issue
import app.remote.dto.resource.IssueRequest
import app.remote.dto.resource.IssueToc
import app.remote.dto.resource.LibraryIssue
import app.remote.dto.resource.MatchCountry
import app.remote.dto.resource.ProductPrice
import app.remote.dto.resource.ProjectConfiguration
import app.remote.dto.resource.PublicationIssue
import app.remote.dto.resource.PublicationSearchResult
import app.remote.dto.resource.SignUpResponse
import app.remote.dto.resource.StorySearchResult
import app.remote.dto.resource.Storefront
import app.calnovo.data.repository.dto.request.SignUpRequest
import com.calnovo.common.data.webservice.model.ApiResponse
import com.calnovo.common.data.webservice.model.ApiResponseV3
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The newsstands (catalogue) backend: newsstands and their catalogue, the user's follows,
 * library and archive, sign-up. `api_level` is the response version the app reads.
 */
interface NewsstandsApi {

    /**
     * Posts the items to follow as a list of resource DTOs; the reply lists the followed items in
     * the same DTO form.
     */
    @POST("v2/newsstands/{cydenexId}/users/{userId}/follows")
    suspend fun addFollowedItem(
        @Path("cydenexId") cydenexId: Int,
        @Path("userId") userId: Long,
        @Body followedItems: List<GenericResourceRequestDto>?
    ): Response<ApiResponse<List<GenericResourceDto>>>

    @HTTP(method = "DELETE", path = "v2/newsstands/{cydenexId}/users/{userId}/follows", hasBody = true)
    suspend fun deleteFollowedItem(
        @Path("cydenexId") cydenexId: Int,
        @Path("userId") userId: Long,
        @Body followedItemsIdList: List<String>?
    ): ApiResponse<List<String>>

    /**
     * Both filters are nullable; when both are null Retrofit sends neither, and only the newsstand
     * and the user in the path remain.
     */
    @GET("v2/newsstands/{cydenexId}/users/{userId}/follows")
    suspend fun getFollowedItems(
        @Path("cydenexId") cydenexId: Int,
        @Path("userId") userId: Long,
        @Query("resource_type") resourceType: Int?,
        @Query("resource_id") resourceId: Int?
    ): Response<ApiResponse<List<GenericResourceDto>>>

    /**
     * The paged form of the follows list: it has no newsstand in the path, takes a required
     * resource type, and adds page and limit.
     */
    @GET("v3/users/{userId}/follows")
    suspend fun getFollowedItemsV3(
        @Path("userId") userId: Long,
        @Query("resource_type") resourceType: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Response<ApiResponseV3<List<GenericResourceDto>>>

    /**
     * device_country may be null, in which case it is omitted; project_id is always sent.
     */
    @GET("v2/countries/match")
    suspend fun checkMatchCountry(
        @Query("device_country") deviceCountry: String?,
        @Query("project_id") projectId: Int
    ): Response<ApiResponse<List<MatchCountry>>>

    /**
     * restriction_type and publication_id are always sent; country_code is dropped when it is
     * null.
     */
    @GET("v2/countries/restrictions")
    suspend fun getCountryRestrictions(
        @Query("restriction_type") restrictionType: Int,
        @Query("publication_id") publicationId: Int,
        @Query("country_code") countryCode: String?
    ): Response<ApiResponse<List<CountryRestriction>>>

    /**
     * The reply goes through transformCydenexInfo, which turns the AssociatedCountry into a
     * Cydenex.
     */
    @GET("v2/projects/{projectId}/newsstand")
    suspend fun getCydenexAssociatedCountry(
        @Path("projectId") projectId: Int,
        @Query("country_code") deviceCountry: String?
    ): Response<ApiResponse<AssociatedCountry>>

    /**
     * Returns the same AssociatedCountry items as a list, which the list overload of
     * transformCydenexInfo maps one by one.
     */
    @GET("v2/newsstands")
    suspend fun getNewsstands(
        @Query("country_code") countryCode: String?,
        @Query("project_id") projectId: Int,
        @Query("limit") limit: Int
    ): Response<ApiResponse<List<AssociatedCountry>>>

    /**
     * limit is a Long here, while other calls take an Int; the country, subdivision, currency and
     * filters parameters are each omitted when null.
     */
    @GET("v2/newsstands/{cydenexId}/prices")
    suspend fun getProductPrice(
        @Path("cydenexId") cydenexId: Int,
        @Query("limit") limit: Long,
        @Query("distribution_platform") distributionPlatform: Int,
        @Query("country_code") countryId: String?,
        @Query("subdivision_code") subdivisionId: String?,
        @Query("currency_code") currency: String?,
        @Query("filters") filters: String?
    ): Response<ApiResponse<ProductPrice>>

    @GET("v2/projects/{projectId}/configuration")
    suspend fun getProjectConfiguration(@Path("projectId") projectId: Int): Response<ApiResponse<ProjectConfiguration>>

    /**
     * The same body-carrying DELETE as deleteFollowedItem; both archive calls take an ArchivedItem
     * list and reply with a list of Issue.
     */
    @HTTP(method = "DELETE", path = "v2/archive", hasBody = true)
    suspend fun deleteArchived(@Body fileUrlList: List<ArchivedItem>?): Response<ApiResponse<List<Issue>>>

    @PUT("v2/archive")
    suspend fun putArchived(@Body fileUrlList: List<ArchivedItem>?): Response<ApiResponse<List<Issue>>>

    /**
     * Each LibraryIssue goes through mapLibraryIssueItemDto, which takes the publication id and
     * name from the nested publication and falls back to 0 and null when that publication is
     * missing. from_date is omitted when it is null.
     */
    @GET("v2/newsstands/{cydenexId}/users/{userId}/library")
    suspend fun getLibraryIssues(
        @Path("cydenexId") cydenexId: Int,
        @Path("userId") userId: Long,
        @Query("page") page: Int,
        @Query("sort") sort: String,
        @Query("limit") limit: Int,
        @Query("from_date") fromDate: String?,
        @Query("include_publication") includePublication: Int
    ): Response<ApiResponse<List<LibraryIssue>>>

    /**
     * The reply goes through NewsstandsApiConverter.transformCategories, which keeps only id, name
     * and image.
     */
    @GET("v2/newsstands/{cydenexId}/categories")
    suspend fun getCategories(
        @Path("cydenexId") cydenexId: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
        @Query("api_level") apiLevel: Int
    ): Response<ApiResponse<List<CategoryDto>>>

    /**
     * The reply nests wrappers: an outer ArticleListWrapper holds a list of inner wrappers whose
     * content is typed Any. campaign_code, sort and user_id are each omitted when null.
     */
    @GET("v2/newsstands/{cydenexId}/lists/{listCode}")
    suspend fun getCompactList(
        @Path("cydenexId") cydenexId: Int,
        @Path("listCode") listCode: String?,
        @Query("page") page: Int,
        @Query("campaign_code") campaignCode: String?,
        @Query("limit") pageLimit: Int,
        @Query("api_level") apiLevel: Int,
        @Query("sort") sortBy: String?,
        @Query("user_id") userId: Long?
    ): Response<ApiResponse<ArticleListWrapper<List<ArticleListWrapper<Any>>>>>

    /**
     * The issue is fetched for a given platform, country, state and display currency; the nullable
     * location, currency and campaign parameters are dropped when null.
     */
    @GET("v2/newsstands/{cydenexId}/issues/{issueId}")
    suspend fun getIssue(
        @Path("cydenexId") cydenexId: Int,
        @Path("issueId") issueId: Int,
        @Query("distribution_platform") distributionPlatform: Int,
        @Query("country_code") countryCode: String?,
        @Query("state_code") stateCode: String?,
        @Query("currency_code") displayCurrencyCode: String?,
        @Query("api_level") apiLevel: Int,
        @Query("campaign_code") campaignCode: String?
    ): Response<ApiResponse<Issue>>

    /**
     * The toc goes through transformToIssueTocList, which stamps every story with the toc's issue
     * and publication ids.
     */
    @GET("v2/newsstands/{cydenexId}/issues/{issueId}/toc")
    suspend fun getIssueTocInformationList(
        @Path("cydenexId") cydenexId: Int,
        @Path("issueId") issueId: Int
    ): Response<ApiResponse<IssueToc>>

    /**
     * Takes the same query set as getIssue, but the reply is an IssueRequest.
     */
    @GET("v2/newsstands/{cydenexId}/publications/{publicationId}")
    suspend fun getPublication(
        @Path("cydenexId") cydenexId: Int,
        @Path("publicationId") publicationId: Int,
        @Query("distribution_platform") distributionPlatform: Int,
        @Query("country_code") countryCode: String?,
        @Query("state_code") stateCode: String?,
        @Query("currency_code") displayCurrencyCode: String?,
        @Query("api_level") apiLevel: Int,
        @Query("campaign_code") campaignCode: String?
    ): Response<ApiResponse<IssueRequest>>

    /**
     * publicationId is a String path value here, while getPublication takes an Int.
     */
    @GET("v2/newsstands/{cydenexId}/publications/{publicationId}/issues")
    suspend fun getPublicationIssueList(
        @Path("cydenexId") cydenexId: Int,
        @Path("publicationId") publicationId: String?,
        @Query("issue_type") issueType: Int,
        @Query("page") page: Int,
        @Query("limit") pageLimit: Int,
        @Query("sort") sort: String,
        @Query("api_level") apiLevel: Int
    ): Response<ApiResponse<List<PublicationIssue>>>

    /**
     * platform is a required string, unlike the integer distribution_platform of the pricing and
     * issue calls.
     */
    @GET("v2/newsstands/{cydenexId}/storefront")
    suspend fun getStorefront(
        @Path("cydenexId") cydenexId: Int,
        @Query("api_level") apiLevel: Int,
        @Query("platform") platform: String
    ): Response<ApiResponse<Storefront>>

    /**
     * The language and category filters are sent only when they are non-null.
     */
    @GET("v2/newsstands/{cydenexId}/search/publications")
    suspend fun searchPublications(
        @Path("cydenexId") cydenexId: Int,
        @Query("q") searchQuery: String?,
        @Query("page") page: Int,
        @Query("limit") pageLimit: Int,
        @Query("sort") sort: String,
        @Query("api_level") apiLevel: Int,
        @Query("campaign_code") campaignCode: String?,
        @Query("language_code") languageCode: String?,
        @Query("category_id") categoryId: Int?
    ): Response<ApiResponse<List<PublicationSearchResult>>>

    /**
     * Story search takes a required filter string and has no campaign or language parameter.
     */
    @GET("v2/newsstands/{cydenexId}/search/stories")
    suspend fun searchStories(
        @Path("cydenexId") cydenexId: Int,
        @Query("q") searchQuery: String?,
        @Query("filter") filter: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("api_level") apiLevel: Int
    ): Response<ApiResponse<List<StorySearchResult>>>

    /**
     * Sign-up is scoped to a newsstand and answers with a SignUpResponse.
     */
    @POST("v2/newsstands/{cydenexId}/users")
    suspend fun signUp(@Path("cydenexId") cydenexId: Int, @Body body: SignUpRequest): Response<ApiResponse<SignUpResponse>>

    /**
     * The address travels as a query parameter, and an EmailValidation comes back.
     */
    @GET("v2/newsstands/{cydenexId}/users/email")
    suspend fun validateRegisteredEmail(
        @Path("cydenexId") cydenexId: Int,
        @Query("email") emailAddress: String?
    ): Response<ApiResponse<EmailValidation>>
}
