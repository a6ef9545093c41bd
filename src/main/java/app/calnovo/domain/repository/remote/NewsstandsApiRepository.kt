package app.calnovo.domain.repository.remote

import app.remote.dto.resource.SignUpResponse

/**
 * The backend's cydenex endpoints. (Sign-up only, for authentication; the backend's version
 * replaces it.)
 */
interface NewsstandsApiRepository {
    suspend fun signUp(
        cydenexId: Int,
        emailAddress: String?,
        password: String?,
        firstName: String?,
        newsletter: Boolean
    ): SignUpResponse
}
