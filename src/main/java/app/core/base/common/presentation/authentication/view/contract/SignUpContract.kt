/*
 * Lists the callbacks a sign-up presenter makes on its screen: loading on and off, success or a
 * failure kind, one call per failed form check, and which extra options, legal text and consent
 * check to show.
 */
package app.core.base.common.presentation.authentication.view.contract

/**
 * The sign-up screen as its presenter drives it.
 */
interface SignUpContract {
    val sourceScreen: String
    fun showLoading()
    fun hideLoading()
    fun onSuccess()
    fun onAuthenticationFailed(code: String, message: String)
    fun onUnexpectedError()
    fun onNetworkError()
    fun incorrectEmail()
    fun firstNameEmpty()
    fun lastNameEmpty()
    fun incorrectPasswordFormat()
    fun passwordsMismatch()
    fun addExtraSignUpOptions(authOptions: List<String>)
    fun hideExtraSignUpOptions()
    fun showPublisherLegalInformation(legalTextRes: Int, optInTextRes: Int)
    fun showLegalInformation(legalTextRes: Int, optInTextRes: Int)
    fun checkConsent(explicitConsentRequired: Boolean)
}
