package app.interactor

import app.database.UserDao
import app.magazines.base.common.domain.repository.remote.GigyaAuthenticationRepository
import app.reader.IssueManager
import app.remote.dto.resource.ExternalAuthResponseDto
import app.remote.dto.resource.SignInResult
import app.user.UserManagerRepository
import com.calnovo.baseapplication.common.data.database.model.UserTable
import com.calnovo.baseapplication.common.data.webservice.configuration.api.AuthenticationApi
import com.calnovo.common.data.webservice.model.unwrap

/**
 * Signs in against the backend, which checks the account: with email and password, or with the
 * answer a web login page gave; the signed-in user is then kept by [userManagerRepository] and the
 * local user table (which the payment screens read), and signed in on the reader SDK, whose bookmarks are the user's.
 */
class BackendSignInInteractor(
    private val gigyaAuthenticationRepository: GigyaAuthenticationRepository,
    private val authenticationApi: AuthenticationApi,
    private val userManagerRepository: UserManagerRepository,
    private val clientId: String,
    private val issueManager: IssueManager,
    private val userDao: UserDao
) : CredentialsSignInInteractor, SignInHandler {

    override suspend fun signIn(username: String, password: String) =
        save(gigyaAuthenticationRepository.signIn(username, password, "", "", "", clientId))

    override suspend fun handleSignIn(authResponse: ExternalAuthResponseDto) =
        save(authenticationApi.externalSignIn(authResponse).unwrap())

    /**
     * Both sign-in paths end here.
     */
    private suspend fun save(result: SignInResult) {
        // A missing email is stored as empty; country and state are stored empty.
        userManagerRepository.saveUser(result.userId, result.email ?: "", "", "")
        // The local row keeps the email as given, null included.
        userDao.insertUser(UserTable(result.userId, result.email, result.firstName))
        // Last, so the reader SDK signs in only once the user is stored; a failure above skips it.
        issueManager.signIn(result.userId)
    }
}
