package app.remote.dto.resource

/**
 * A country's default currency. (Minimal; the backend's DTO replaces it.)
 */
data class CountryCurrency(val countryCode: String, val currencyCode: String)
