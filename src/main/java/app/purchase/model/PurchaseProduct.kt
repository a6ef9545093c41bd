/*
 * Three parcelable singleton kinds of purchase, issue, subscription or bundle, which the payment
 * code switches on exhaustively.
 */
package app.purchase.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * What a purchase buys.
 */
sealed class PurchaseProduct : Parcelable {
    @Parcelize
    object IssueType : PurchaseProduct()

    @Parcelize
    object SubscriptionType : PurchaseProduct()

    @Parcelize
    object BundleType : PurchaseProduct()
}
