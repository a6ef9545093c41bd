package app.remote.dto.resource

/**
 * The default currency of a country.
 */
data class CountryCurrency(val countryCode: String, val currencyCode: String)
