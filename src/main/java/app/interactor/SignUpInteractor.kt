package app.interactor

import app.interactor.validation.TextValidator
import app.interactor.validation.TextViewKey

/**
 * Creates an account and signs it in; holds the sign-up form's field rules.
 */
interface SignUpInteractor : TextValidator {

    /**
     * Creates the account, then signs it in. An exception from either step reaches the caller.
     */
    suspend fun doSignUp(
        email: String,
        password: String,
        optOutMarketing: Boolean,
        accountId: String?,
        firstName: String?,
        lastName: String?
    )

    /**
     * The string resource holding the password rule (a regular expression).
     */
    fun passwordValidationRule(): Int

    fun validateFirstName(firstName: String): Boolean

    fun validateLastName(lastName: String): Boolean

    /**
     * rule is the regular expression text read from passwordValidationRule's resource.
     */
    fun validatePassword(password: String, rule: String): Boolean

    fun matchPasswords(password: String, passwordConfirmation: String): Boolean

    /**
     * An empty map means the form keeps all of its default texts.
     */
    fun overrideTexts(): Map<TextViewKey, Int> = emptyMap()

    /**
     * null keeps the default legal text. The same holds for overrideOptInText.
     */
    fun overrideLegalText(): Int? = null

    fun overrideOptInText(): Int? = null

    /**
     * The configured sign-in options offered besides the form (the forms themselves left out).
     */
    fun getProperAuthOptions(): List<String>

    suspend fun currentCydenexRequiresExplicitConsent(): Boolean
}
