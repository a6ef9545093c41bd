package app.remote.dto.resource

/**
 * A country whose users must give explicit marketing consent. (Minimal; the backend's DTO replaces it.)
 */
data class CountryConsent(val countryCode: String)
