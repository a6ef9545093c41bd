package app.remote.dto.resource

/**
 * The backend's answer to a sign-up. (Minimal; the backend's DTO replaces it.)
 */
data class SignUpResponse(val userId: Long)
