package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * The country the backend serves for a device country, and whether they match.
 */
data class MatchCountry(
    @SerializedName("device_country") val deviceCountry: String?,
    @SerializedName("country") val country: CountryDto,
    @SerializedName("match") val isMatch: Boolean
)
