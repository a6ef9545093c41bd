/*
 * Body to check out one issue for a user in a project. issueId is sent as a string, and autoRenew
 * as an Int, not a Boolean.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class CheckoutRequest(
    @SerializedName("project_id") val projectId: Int,
    @SerializedName("user_id") val userId: Long,
    @SerializedName("issue_id") val issueId: String,
    @SerializedName("subscription_type") val subscriptionType: Int,
    @SerializedName("auto_renew") val autoRenew: Int
)
