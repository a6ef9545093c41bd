/*
 * Access kinds that Gson maps from the backend's lowercase strings through @SerializedName.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

enum class AccessType {
    @SerializedName("entitlement") ENTITLEMENT,
    @SerializedName("checkout") CHECKOUT,
    @SerializedName("no_access") NO_ACCESS
}
