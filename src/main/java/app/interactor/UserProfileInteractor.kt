package app.interactor

import app.configuration.ConfigurationRepository
import app.user.UserManagerRepository
/**
 * The signed-in user's account actions.
 */
class UserProfileInteractor(
    private val userManagerRepository: UserManagerRepository,
    private val configurationRepository: ConfigurationRepository
) {
    suspend fun logoutUser() = userManagerRepository.logout()

    fun hasGigya() = configurationRepository.hasGigya()
}
