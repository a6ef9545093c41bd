/*
 * Extends text validation with a suspending password-reset request by email and per-view text
 * overrides, plus an optional success message override.
 */
package app.interactor

import app.interactor.validation.TextValidator
import app.interactor.validation.TextViewKey

interface PasswordRecovery : TextValidator {

    suspend fun forgotPassword(email: String)

    fun overrideTexts(): Map<TextViewKey, Int>

    /**
     * The default null means no override is given.
     */
    fun overridePasswordSuccessMessage(): Int? {
        return null
    }

    override fun validateEmail(email: String): Boolean {
        return super.validateEmail(email)
    }

}
