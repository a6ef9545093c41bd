package app.issue.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The promotion types of a subscription offer, as the backend's `promotion_type` numbers them.
 */
sealed class PromoType(val value: Int) : Parcelable {
    @Parcelize
    object PromoTypeFree : PromoType(1)

    @Parcelize
    object PromoTypeSinglePayment : PromoType(2)

    @Parcelize
    object PromoTypeRecurrentPayment : PromoType(3)

    companion object {
        /**
         * Returns null for a null or unknown value. For example, 4 gives null.
         */
        fun from(value: Int?): PromoType? = listOf(PromoTypeFree, PromoTypeSinglePayment, PromoTypeRecurrentPayment).firstOrNull { it.value == value }
    }
}
