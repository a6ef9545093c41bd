package app.core.base.common.presentation.newsstand.model

/**
 * A newsstand as the store picker shows it.
 */
data class NewsstandItem(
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
