/*
 * A product as Gson reads it. id and type default to 0, and every other field defaults to null.
 * Both Issue and SubscriptionDto use it.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

class Product {
    @SerializedName("id") var id: Long = 0
    @SerializedName("description") var description: String? = null
    @SerializedName("code") var code: String? = null
    @SerializedName("type") var type: Int = 0
    @SerializedName("name") var name: String? = null
    @SerializedName("publication_id") var publicationId: Int? = null
    @SerializedName("issue_id") var issueId: Int? = null
    @SerializedName("status") var status: Int? = null
    @SerializedName("availability_date") var availabilityDate: String? = null
    @SerializedName("credits") var credits: Int? = null
}
