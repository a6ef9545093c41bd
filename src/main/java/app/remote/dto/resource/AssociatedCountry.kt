package app.remote.dto.resource

import com.google.gson.annotations.SerializedName

/**
 * A newsstand of the project (the one a country is served by, or one of the list).
 */
data class AssociatedCountry(
    @SerializedName("id") val id: Int,
    @SerializedName("project_id") val projectId: Int,
    @SerializedName("type") val type: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("internal_name") val internalName: String?,
    @SerializedName("catalog_id") val catalogId: Int,
    @SerializedName("currency_code") val currencyCode: String?,
    @SerializedName("locale_code") val localeCode: String?,
    @SerializedName("language_code") val languageCode: String?
)
