package app.remote.dto.resource

/**
 * A country whose users must give explicit consent to data processing.
 */
data class CountryConsent(val countryCode: String)
