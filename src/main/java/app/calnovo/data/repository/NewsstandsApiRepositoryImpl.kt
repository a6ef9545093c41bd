/*
 * Implements NewsstandsApiRepository by forwarding each method to the service that
 * RetrofitAdapter.getCydenexService returns when the repository is built. Most methods run the
 * service call inside CoroutineLauncher.execute and unwrap the response. Some then turn the
 * response into domain models such as Category, IssueTocInformation or Cydenex through
 * NewsstandsApiConverter, and a few call the service and unwrap it directly. The only state is the
 * constructor's three ids, which project-level lookups and sign-up read. Many calls add fixed
 * arguments that callers cannot change, and no method depends on another having run first.
 */
package app.calnovo.data.repository

import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.drawable.util.coroutine.CoroutineLauncher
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
import app.toc.model.IssueTocInformation
import app.toc.model.Cydenex
import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.calnovo.data.repository.dto.request.SignUpRequest
import com.calnovo.baseapplication.common.data.webservice.mapper.NewsstandsApiConverter
import com.calnovo.common.data.webservice.model.unwrap
import com.calnovo.common.data.webservice.model.unwrapV3
import com.calnovo.common.domain.exception.CalnovoException

/**
 * One repository for cydenex endpoints. The project, application and directory ids are fixed
 * here, so callers never pass them, and sign-up and project-level lookups always use these values.
 */
class NewsstandsApiRepositoryImpl(
    retrofitAdapter: RetrofitAdapter,
    private var projectId: Int,
    private var applicationId: Int,
    private var directoryId: Int
) : NewsstandsApiRepository {

    /**
     * The service is fetched once when the repository is built, and every method below reuses this
     * same instance, so the adapter must be able to supply it at construction time.
     */
    private val newsstandsApiInterface = retrofitAdapter.getCydenexService()

    override suspend fun addFollowedItem(
        cydenexId: Int,
        userId: Long,
        followedItems: List<GenericResourceRequestDto>?
    ): List<GenericResourceDto> {
        // Unwrapping happens inside the execute block here. getCategories, getCompactList,
        // getLibraryIssues, getPublication, getCydenexInfo and getNewsstands instead unwrap the
        // value that execute returns.
        return CoroutineLauncher.execute {
            newsstandsApiInterface.addFollowedItem(cydenexId, userId, followedItems).unwrap()
        }
    }

    /**
     * deviceCountry may be null and is forwarded unchanged, together with the constructor's
     * projectId.
     */
    @Throws(CalnovoException::class)
    override suspend fun checkMatchCountry(deviceCountry: String?): List<MatchCountry> {
        // This call is not wrapped in CoroutineLauncher.execute, unlike most methods here. The
        // same holds for deleteArchived, getCydenexAssociatedCountry, getProductPrice,
        // getProjectConfiguration, putArchived, signUp and validateRegisteredEmail.
        return newsstandsApiInterface.checkMatchCountry(deviceCountry, projectId)
            .unwrap()
    }

    /**
     * The list goes through as given, including null, and the response is unwrapped without any
     * conversion; putArchived follows the same shape.
     */
    override suspend fun deleteArchived(fileUrlList: List<ArchivedItem>?): List<Issue> {
        return newsstandsApiInterface.deleteArchived(fileUrlList).unwrap()
    }

    override suspend fun deleteFollowedItem(
        cydenexId: Int,
        userId: Long,
        followedItemsIdList: List<String>?
    ): Boolean {
        return CoroutineLauncher.execute {
            // The service's return value is discarded.
            newsstandsApiInterface.deleteFollowedItem(
                cydenexId,
                userId,
                followedItemsIdList
            )
            // true is reached only after the call returns without throwing, so this method has no
            // path that returns false.
            true
        }
    }

    override suspend fun getCategories(cydenexId: Int): List<Category> {
        // The fixed arguments 100, "+name" and 15 are not exposed to callers, so changing them
        // changes every category request.
        val result = CoroutineLauncher.execute {
            newsstandsApiInterface.getCategories(
                cydenexId,
                100,
                "+name",
                15
            )
        }.unwrap()
        return NewsstandsApiConverter.transformCategories(result)
    }

    override suspend fun getCompactList(
        cydenexId: Int,
        listCode: String?,
        page: Int,
        pageLimit: Int,
        campaignCode: String?,
        sortBy: String?,
        userId: Long?
    ): ArticleListWrapper<List<ArticleListWrapper<Any>>> {
        return CoroutineLauncher.execute {
            // The argument order differs from this method's parameter list: campaignCode comes
            // before pageLimit, and 15 is inserted before sortBy. Any edit must keep the order the
            // service expects.
            newsstandsApiInterface.getCompactList(
                cydenexId,
                listCode,
                page,
                campaignCode,
                pageLimit,
                15,
                sortBy,
                userId
            )
        }.unwrap()
    }

    override suspend fun getCountryRestrictions(
        publicationId: Int,
        countryCode: String?
    ): List<CountryRestriction> {
        return CoroutineLauncher.execute {
            // The constant 3 is passed ahead of publicationId, so callers choose only the
            // publication and the country code.
            newsstandsApiInterface.getCountryRestrictions(
                3,
                publicationId,
                countryCode
            ).unwrap()
        }
    }

    override suspend fun getFollowedItems(
        cydenexId: Int,
        userId: Long,
        resourceType: Int?,
        resourceId: Int?
    ): List<GenericResourceDto> {

        return CoroutineLauncher.execute {
            // Both resourceType and resourceId are nullable and forwarded unchanged.
            newsstandsApiInterface.getFollowedItems(
                cydenexId,
                userId,
                resourceType,
                resourceId
            ).unwrap()
        }
    }

    /**
     * It returns the page of items together with the second value that unwrapV3 yields.
     */
    @Throws(CalnovoException::class)
    override suspend fun getFollowedItemsV3(
        userId: Long,
        resourceType: Int,
        page: Int,
        limit: Int
    ): Pair<List<GenericResourceDto>, Any?> {
        return CoroutineLauncher.execute {
            // This is the only method here that uses unwrapV3 instead of unwrap, and the Pair it
            // returns is handed back as is.
            newsstandsApiInterface.getFollowedItemsV3(
                userId,
                resourceType,
                page,
                limit
            ).unwrapV3()
        }
    }

    override suspend fun getIssue(
        cydenexId: Int,
        issueId: Int,
        distributionPlatform: Int,
        countryCode: String?,
        stateCode: String?,
        displayCurrencyCode: String?,
        campaignCode: String?
    ): Issue {
        return CoroutineLauncher.execute {
            // getPublication takes the same parameters and also inserts 15 between
            // displayCurrencyCode and campaignCode. This method differs by unwrapping inside
            // execute and returning an Issue.
            newsstandsApiInterface.getIssue(
                cydenexId,
                issueId,
                distributionPlatform,
                countryCode,
                stateCode,
                displayCurrencyCode,
                15,
                campaignCode
            ).unwrap()
        }
    }

    override suspend fun getIssueTocInformationList(
        cydenexId: Int,
        issueId: Int
    ): IssueTocInformation {
        return CoroutineLauncher.execute {
            // The conversion runs inside the execute block. In getCydenexInfo, by contrast, the
            // conversion happens after execute returns.
            newsstandsApiInterface.getIssueTocInformationList(cydenexId, issueId).unwrap().let {
                NewsstandsApiConverter.transformToIssueTocList(it)
            }
        }
    }

    @Throws(CalnovoException::class)
    override suspend fun getLibraryIssues(
        cydenexId: Int,
        userId: Long?,
        page: Int,
        fromDate: String?
    ): List<LibraryIssue> {
        return CoroutineLauncher.execute {
            // A null userId is sent as 0L, so a call with no user becomes a request for user 0.
            // The sort key, 100 and 1 are fixed, while page and fromDate come from the caller.
            newsstandsApiInterface.getLibraryIssues(
                cydenexId,
                userId ?: 0L,
                page,
                "-entitled_at",
                100,
                fromDate,
                1
            )
        }.unwrap()
    }

    override suspend fun getCydenexAssociatedCountry(deviceCountry: String?): AssociatedCountry {
        return newsstandsApiInterface.getCydenexAssociatedCountry(
            projectId,
            deviceCountry
        ).unwrap()
    }

    override suspend fun getCydenexInfo(locale: String?): Cydenex {
        return CoroutineLauncher.execute {
            // The locale is sent where getCydenexAssociatedCountry sends a device country. Both
            // methods hit the same endpoint, but this one runs inside CoroutineLauncher and
            // converts the result into a Cydenex.
            newsstandsApiInterface.getCydenexAssociatedCountry(
                projectId,
                locale
            )
        }.unwrap<AssociatedCountry>().let {
            // The explicit type argument makes unwrap yield an AssociatedCountry before the
            // converter turns it into a Cydenex.
            NewsstandsApiConverter.transformCydenexInfo(it)
        }
    }

    override suspend fun getNewsstands(): List<Cydenex> =
        CoroutineLauncher.execute {
            // null fills the first argument and 100 the last, so only projectId varies. The
            // unwrapped value is converted into the List<Cydenex> that this method declares.
            newsstandsApiInterface.getNewsstands(null, projectId, 100)
        }.unwrap().let {
            NewsstandsApiConverter.transformCydenexInfo(it)
        }

    override suspend fun getProductPrice(
        cydenexId: Int,
        limit: Long,
        countryId: String?,
        subdivisionId: String?,
        currency: String?,
        filters: String?
    ): ProductPrice {
        // The constant 1 sits between limit and countryId. limit is a Long here, while page limits
        // elsewhere in this class are Int.
        return newsstandsApiInterface.getProductPrice(
            cydenexId,
            limit,
            1,
            countryId,
            subdivisionId,
            currency,
            filters
        ).unwrap()
    }

    @Throws(CalnovoException::class)
    override suspend fun getProjectConfiguration(): ProjectConfiguration {
        // The constructor's projectId is the only input, so every call on one repository instance
        // asks for the same project's configuration.
        return newsstandsApiInterface.getProjectConfiguration(projectId).unwrap()
    }


    override suspend fun getPublication(
        cydenexId: Int,
        publicationId: Int,
        distributionPlatform: Int,
        countryCode: String?,
        stateCode: String?,
        displayCurrencyCode: String?,
        campaignCode: String?
    ): IssueRequest {
        return CoroutineLauncher.execute {
            newsstandsApiInterface.getPublication(
                cydenexId,
                publicationId,
                distributionPlatform,
                countryCode,
                stateCode,
                displayCurrencyCode,
                15,
                campaignCode
            )
        }.unwrap()
    }

    override suspend fun getPublicationIssues(
        cydenexId: Int,
        publicationId: String?,
        issueType: Int,
        page: Int,
        pageLimit: Int
    ): List<PublicationIssue> {
        return CoroutineLauncher.execute {
            // publicationId arrives as a nullable String here, while getPublication takes it as an
            // Int. It is forwarded unchanged, with "-cover_date" and 15 appended.
            newsstandsApiInterface.getPublicationIssueList(
                cydenexId,
                publicationId,
                issueType,
                page,
                pageLimit,
                "-cover_date",
                15
            ).unwrap()
        }
    }

    override suspend fun getStorefront(cydenexId: Int): Storefront {
        return CoroutineLauncher.execute {
            // "android" is always sent with 15, so the storefront request never varies by platform
            // at this level.
            newsstandsApiInterface.getStorefront(cydenexId, 15, "android").unwrap()
        }
    }

    override suspend fun putArchived(fileUrlList: List<ArchivedItem>?): List<Issue> {
        return newsstandsApiInterface.putArchived(fileUrlList).unwrap()
    }

    override suspend fun searchPublications(
        cydenexId: Int,
        page: Int,
        pageLimit: Int,
        searchQuery: String?,
        campaignCode: String?,
        languageCode: String?,
        categoryId: Int?
    ): List<PublicationSearchResult> {
        return CoroutineLauncher.execute {
            // searchQuery is passed before page, which differs from this method's parameter order.
            // "-relevance" and 15 are fixed, and the three trailing nullable filters pass through
            // as given.
            newsstandsApiInterface.searchPublications(
                cydenexId,
                searchQuery,
                page,
                pageLimit,
                "-relevance",
                15,
                campaignCode,
                languageCode,
                categoryId
            ).unwrap()
        }
    }

    override suspend fun searchStories(
        cydenexId: Int,
        searchQuery: String?
    ): List<StorySearchResult> {
        return CoroutineLauncher.execute {
            // The filter string and the values 1, 100 and 15 are fixed, so callers control only
            // the cydenex and the query text.
            newsstandsApiInterface.searchStories(
                cydenexId,
                searchQuery,
                "channel:tabletANDissue_status:1",
                1,
                100,
                15
            ).unwrap()
        }
    }

    /**
     * The request body combines the constructor's projectId, applicationId and directoryId with
     * the caller's values. emailAddress and password are passed on even when null.
     */
    override suspend fun signUp(
        cydenexId: Int,
        emailAddress: String?,
        password: String?,
        firstName: String?,
        newsletter: Boolean
    ): SignUpResponse {
        // The first name is only sent when one was given
        val signUpBody =
            if (firstName != null) SignUpRequest(
                projectId,
                applicationId,
                emailAddress,
                password,
                firstName,
                newsletter,
                directoryId
            )
            else SignUpRequest(
                projectId,
                applicationId,
                emailAddress,
                password,
                newsletter,
                directoryId
            )
        // cydenexId travels as a separate argument beside the body, and the response is unwrapped
        // directly.
        return newsstandsApiInterface.signUp(cydenexId, signUpBody).unwrap()
    }

    override suspend fun validateRegisteredEmail(
        cydenexId: Int,
        emailAddress: String?
    ): EmailValidation {
        // cydenexId and emailAddress are forwarded exactly as received, and the EmailValidation is
        // unwrapped with no conversion.
        return newsstandsApiInterface.validateRegisteredEmail(cydenexId, emailAddress).unwrap()
    }

}
