/*
 * Builds the IssueDetailView for an issue by combining the Issue DTO with its publication's
 * IssueRequest, and converts subscription options back into SubscriptionDto. The two-argument
 * mapToIssueDetailView first calls the one-argument overload for the issue's own fields and its
 * platform-matched price. It then adds publication data, subscriptions, the issue count and the
 * publication's other issues. Prices go through PriceMapper, subscription lists through
 * SubscriptionMapper, and ConfigurationRepository supplies the distribution platform used to pick
 * the price.
 */
package app.entitlements.mapper

import app.remote.dto.resource.Issue
import app.remote.dto.resource.IssueRequest
import app.remote.dto.resource.Product
import app.remote.dto.resource.PublicationIssue
import app.remote.dto.resource.SubscriptionDto
import app.configuration.ConfigurationRepository
import app.modules.base.core.presentation.issue.model.Category
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.modules.base.core.presentation.issue.model.IssueView
import app.purchase.model.ProductType
import app.purchase.model.ProductView
import app.purchase.model.SubscriptionOption

class IssueMapperImpl(
        private val priceMapper: PriceMapper,
        private val configurationRepository: ConfigurationRepository,
        private val subscriptionMapper: SubscriptionMapper
): EntitlementMapper {

    /**
     * The base view must be built first, because the issue count below reads its price and coupon.
     */
    override suspend fun mapToIssueDetailView(issue: Issue, issueRequest: IssueRequest): IssueDetailView {
        val issueDetailsView = mapToIssueDetailView(issue)

        issueDetailsView.publicationId = issueRequest.publicationId
        issueDetailsView.publicationName = issueRequest.name

        // Keep the issue's own description unless it is empty or still the placeholder, otherwise use the publication's
        val issueDescription = if (!issueDetailsView.issueDescription.isNullOrEmpty() && issueDetailsView.issueDescription != IssueDetailConstants.ISSUE_DETAIL_PLACEHOLDER) {
            issueDetailsView.issueDescription
        } else {
            issueRequest.description
        }
        issueDetailsView.issueDescription = issueDescription

        issueDetailsView.country = issueRequest.country.name
        issueDetailsView.language = issueRequest.locale.name
        issueDetailsView.frequency = issueRequest.frequency
        issueDetailsView.publisher = issueRequest.publisher.name

        // Subscriptions are mapped before the default is picked on the next line.
        issueDetailsView.subscriptionViews = subscriptionMapper.mapToSubscriptionViews(issueRequest.subscriptionDtos)


        // This takes the first option flagged isDefault, or null when there is none.
        issueDetailsView.defaultSubscriptionView = issueDetailsView.subscriptionViews.firstOrNull { it.isDefault }

        // A coupon of type 3 gives the number of issues through its first amount
        val hasCouponNumPurchases = issueDetailsView.price?.coupon?.type?.let { couponType ->
            couponType == 3
        } ?: false

        // If the coupon type is 3 with amountOne 5.0, this gives 5, since toInt truncates. With
        // another coupon type it uses the default subscription's product credits, for example 12.
        // It falls back to 0 when there is no price, no default subscription or no credits.
        issueDetailsView.numIssues = issueDetailsView.price?.let {
            if (hasCouponNumPurchases) it.coupon?.amountOne?.toInt()
            else issueDetailsView.defaultSubscriptionView?.product?.credits ?: 0
        } ?: 0

        issueDetailsView.latestIssueId = issueRequest.latestIssue.id
        issueDetailsView.latestIssueName = issueRequest.latestIssue.name
        issueDetailsView.latestIssueCover = issueRequest.latestIssue.coverImage

        val specialIssueList = mutableListOf<IssueView>()
        val recentIssueList = mutableListOf<IssueView>()
        // The current issue is excluded by id, and issues with any classification other than 0 or
        // 1 are dropped.
        issueRequest.issues
                .filter { publicationIssue ->
                    publicationIssue.id != issue.id
                }
                .forEach {publicationIssue ->
                    val issueView = mapToIssueView(publicationIssue, issueRequest)
                    // classification 1 marks special issues, 0 recent ones
                    when(publicationIssue.classification){
                        1 -> specialIssueList.add(issueView)
                        0 -> recentIssueList.add(issueView)
                    }
                }

        // Both lists are replaced, not merged with anything the base view held.
        issueDetailsView.specialIssueList = specialIssueList
        issueDetailsView.recentIssueList = recentIssueList

        // A null category name becomes an empty string.
        issueDetailsView.categories = issueRequest.categories.map { Category(it.id, it.name ?: "") }

        return issueDetailsView
    }

    /**
     * The publication id and name come from the request, not from the issue DTO.
     */
    private fun mapToIssueView(publicationIssue: PublicationIssue, issueRequest: IssueRequest): IssueView {
        return IssueView(publicationIssue.id, issueRequest.publicationId, publicationIssue.name, publicationIssue.coverImage, issueRequest.name)
    }

    /**
     * The single price becomes a one-element price list, and the Int id is widened to Long.
     */
    override fun mapToSubscriptionDto(subscriptionView: SubscriptionOption) = SubscriptionDto().apply {
        productId = subscriptionView.id.toLong()
        product = mapToProductDto(subscriptionView.product)
        prices = listOf(priceMapper.mapToPriceDto(subscriptionView.price))
        isAllowFreeTrial = subscriptionView.isAllowTrial
        promotionType = subscriptionView.promotionType
    }

    /**
     * The enum's value is stored, and mapToProductView turns it back with ProductType.set.
     */
    private fun mapToProductDto(productView: ProductView) = Product().apply {
        id = productView.id.toLong()
        description = productView.description
        code = productView.code
        type = productView.type.value
        name = productView.name
        publicationId = productView.publicationId
        issueId = productView.issueId
        status = productView.status
        availabilityDate = productView.availabilityDate
        credits = productView.credits
    }

    private fun mapToProductView(productDto: Product) = ProductView().apply {
        id = productDto.id.toInt()
        description = productDto.description
        code = productDto.code
        type = ProductType.set(productDto.type)
        name = productDto.name
        publicationId = productDto.publicationId
        issueId = productDto.issueId
        status = productDto.status
        availabilityDate = productDto.availabilityDate
        credits = productDto.credits
    }

    /**
     * Every price DTO is mapped, and the first one whose distributionPlatform matches the
     * configured platform is kept. The price is null when the list is empty or nothing matches.
     */
    suspend fun mapToIssueDetailView(issueDetailsDto: Issue) = IssueDetailView(issueId = issueDetailsDto.id,
            issueName = issueDetailsDto.name,
            coverImage = issueDetailsDto.coverImage,
            issueDescription = issueDetailsDto.description,
            productView = issueDetailsDto.productDto?.let { mapToProductView(it) },
            price = issueDetailsDto.priceDtos.map { priceMapper.mapToPriceView(it) }.takeIf { it.isNotEmpty() }?.firstOrNull(){
                // distributionPlatform() is called once for each candidate price until one
                // matches.
                it.distributionPlatform == configurationRepository.distributionPlatform()
            },
            issueLegacyId = issueDetailsDto.legacyIssueId,
            issueType = issueDetailsDto.type)
}
