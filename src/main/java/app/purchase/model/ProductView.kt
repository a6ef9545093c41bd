package app.purchase.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A product (an issue or a subscription) as the purchase screens show it.
 */
@Parcelize
class ProductView(
    var id: Int = 0,
    var description: String? = null,
    var code: String? = null,
    var type: ProductType = ProductType.UNKNOWN,
    var name: String? = null,
    var publicationId: Int? = null,
    var issueId: Int? = null,
    var status: Int? = null,
    var availabilityDate: String? = null,
    var credits: Int? = null
) : Parcelable
