package app.interactor

import app.configuration.ConfigurationRepository
import app.database.UserDao
import app.user.UserManagerRepository
/**
 * The signed-in user's account actions.
 */
class UserProfileInteractor(
    private val userManagerRepository: UserManagerRepository,
    private val configurationRepository: ConfigurationRepository,
    private val userDao: UserDao
) {
    suspend fun logoutUser() {
        userManagerRepository.logout()
        userDao.cleanupUserInfo()
    }

    fun hasGigya() = configurationRepository.hasGigya()
}
