/*
 * Project settings: the default country's code and the countries the project offers.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class ProjectConfiguration(
    @SerializedName("project_id") val projectId: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("default_country") val defaultCountry: String?,
    @SerializedName("countries") val countries: List<CountryDto>
)
