/*
 * A library issue as Gson reads it. isCheckout tells whether it came from a checkout or from an
 * entitlement, and the matching nested object holds the details.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * An issue of the user's library, with how it came there (entitlement or checkout).
 */
data class LibraryIssue(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("cover_image") val coverImage: String?,
    @SerializedName("cover_date") val coverDate: String?,
    @SerializedName("status") val status: Int,
    @SerializedName("is_checkout") val isCheckout: Boolean,
    @SerializedName("checkout") val checkout: Checkout?,
    @SerializedName("entitlement") val entitlement: Entitlement?,
    @SerializedName("publication") val publication: PublicationIssue.Publication?
) {
    /**
     * A nullable Boolean, so a missing key gives null rather than false.
     */
    data class Checkout(@SerializedName("is_checked_out") val isCheckedOut: Boolean?)

    /**
     * status holds the number that EntitlementStatus's ordinals stand for.
     */
    data class Entitlement(
        @SerializedName("id") val id: Int,
        @SerializedName("status") val status: Int,
        @SerializedName("entitled_at") val entitledAt: String?
    )
}
