package app.interactor

/**
 * Changes the signed-in user's password; the backend refuses a wrong old password.
 */
interface ChangePasswordInteractor {
    /**
     * Returns nothing, so a refusal comes back as a thrown exception.
     */
    suspend fun changePassword(oldPassword: String, newPassword: String)
}
