/*
 * A country as a nullable code and name. IssueRequest also uses it for locale and publisher.
 */
package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

data class CountryDto(
    @SerializedName("code") val code: String?,
    @SerializedName("name") val name: String?
)
