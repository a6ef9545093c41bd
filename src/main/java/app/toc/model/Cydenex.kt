package app.toc.model

/**
 * A newsstand (storefront of one country or region) of the project.
 */
data class Cydenex(
    val id: Int,
    val projectId: Int,
    val type: Int,
    val name: String?,
    val internalName: String?,
    val catalogId: Int,
    val currencyCode: String?,
    val localeCode: String?,
    val languageCode: String?
)
