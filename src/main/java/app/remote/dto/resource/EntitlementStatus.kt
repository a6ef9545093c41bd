package app.remote.dto.resource

/**
 * Entitlement states as the backend numbers them (the ordinal).
 */
enum class EntitlementStatus { ACTIVE, REVOKED, ARCHIVED }
