package app.purchase.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A completed order as the confirmation screen shows it; for a subscription the issue is the
 * publication's latest.
 */
@Parcelize
class OrderDetail(
    val isSinglePurchase: Boolean,
    val publicationId: Int,
    val issueId: Int,
    val issueLegacyId: Int,
    val publicationName: String,
    val issueName: String,
    val coverImage: String,
    val numberOfIssues: Int,
    val orderAmount: Double,
    val currencyCode: String?
) : Parcelable
