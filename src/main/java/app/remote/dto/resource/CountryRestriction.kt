/*
 * Links one publication id to one country, as Gson reads it.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class CountryRestriction(
    @SerializedName("publication_id") val publicationId: Int,
    @SerializedName("country") val country: CountryDto
)
