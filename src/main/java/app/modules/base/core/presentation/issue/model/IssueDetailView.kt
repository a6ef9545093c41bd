package app.modules.base.core.presentation.issue.model

import android.os.Parcelable
import app.purchase.model.PriceInfo
import app.purchase.model.ProductView
import app.purchase.model.SubscriptionOption
import kotlinx.android.parcel.Parcelize

/**
 * The details of one issue as its profile, "more info" and purchase screens show them.
 */
@Parcelize
data class IssueDetailView(
    var issueId: Int,
    var publicationId: Int = 0,
    var issueName: String? = null,
    var publicationName: String? = null,
    var coverImage: String? = null,
    var issueDescription: String? = null,
    var categories: List<Category> = emptyList(),
    var country: String? = null,
    var language: String? = null,
    var frequency: String? = null,
    var publisher: String? = null,
    var productView: ProductView? = null,
    var price: PriceInfo? = null,
    var issueLegacyId: Int? = null,
    var issueType: Int? = null,
    var subscriptionViews: List<SubscriptionOption> = emptyList(),
    var defaultSubscriptionView: SubscriptionOption? = null,
    var numIssues: Int = 0,
    var latestIssueId: Int = 0,
    var latestIssueName: String? = null,
    var latestIssueCover: String? = null,
    var specialIssueList: List<IssueView> = emptyList(),
    var recentIssueList: List<IssueView> = emptyList()
) : Parcelable
