/*
 * Shared email check: the text must be non-blank, and its trimmed form must match Android's email
 * pattern.
 */
package app.interactor.validation

import android.util.Patterns

interface TextValidator {
    fun validateEmail(email: String): Boolean =
        email.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
