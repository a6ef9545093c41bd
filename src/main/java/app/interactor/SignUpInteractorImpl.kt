/*
 * doSignUp posts the new account to the newsstand API under the user manager's newsstand id, and
 * only after that call returns does it sign in with the same email and password. If sign-up
 * throws, sign-in is never attempted. The remaining methods are the form's rules: non-blank names,
 * a regex password check, equal passwords, the non-form auth options and an explicit-consent
 * lookup by the user's country code.
 */
package app.interactor

import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.database.CountryDao
import app.user.UserManagerRepository
import com.audiencemedia.app286.R

/**
 * Sign-up against the backend, then sign-in with the new credentials.
 */
class SignUpInteractorImpl(
    private val newsstandsApiRepository: NewsstandsApiRepository,
    private val signInInteractor: CredentialsSignInInteractor,
    private val userManagerRepository: UserManagerRepository,
    private val authenticationConfigurationInteractor: AuthenticationConfigurationInteractor,
    private val countryDao: CountryDao
) : SignUpInteractor {

    override suspend fun doSignUp(
        email: String,
        password: String,
        optOutMarketing: Boolean,
        accountId: String?,
        firstName: String?,
        lastName: String?
    ) {
        // accountId and lastName are not sent. Marketing consent is sent as the inverse of the
        // opt-out flag, so optOutMarketing = true sends false.
        newsstandsApiRepository.signUp(
            userManagerRepository.getCydenexId(), email, password, firstName, !optOutMarketing
        )
        signInInteractor.signIn(email, password)
    }

    override fun passwordValidationRule(): Int = R.string.password_validation_rule

    override fun validateFirstName(firstName: String): Boolean = firstName.isNotBlank()

    override fun validateLastName(lastName: String): Boolean = lastName.isNotBlank()

    override fun validatePassword(password: String, rule: String): Boolean =
        Regex(rule).matches(password)

    override fun matchPasswords(password: String, passwordConfirmation: String): Boolean =
        password == passwordConfirmation

    override fun getProperAuthOptions(): List<String> =
        authenticationConfigurationInteractor.authenticationAvailableOptions
            .filter { it !in FORM_OPTIONS }

    override suspend fun currentCydenexRequiresExplicitConsent(): Boolean =
        countryDao.countryRequiresExplicitConsent(userManagerRepository.getCountryCode())

    private companion object {
        val FORM_OPTIONS = listOf("signin", "signin_label", "signup", "gigya_signup")
    }
}
