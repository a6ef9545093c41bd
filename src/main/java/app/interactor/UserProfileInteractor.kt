package app.interactor

import app.configuration.ConfigurationRepository
import app.database.LibraryDao
import app.database.UserDao
import app.reader.IssueManager
import app.user.UserManagerRepository
/**
 * The signed-in user's account actions.
 */
class UserProfileInteractor(
    private val userManagerRepository: UserManagerRepository,
    private val configurationRepository: ConfigurationRepository,
    private val userDao: UserDao,
    private val libraryDao: LibraryDao,
    private val issueManager: IssueManager
) {
    /** Signs out here and in the reader, and leaves none of the account's library on the device. */
    suspend fun logoutUser() {
        // Runs in this order: the account, then the stored user and library rows, then the reader.
        // If one step throws, the later steps are skipped.
        userManagerRepository.logout()
        userDao.cleanupUserInfo()
        libraryDao.deleteLibraryIssues()
        issueManager.signOut()
    }

    fun hasGigya() = configurationRepository.hasGigya()
}
