/*
 * Drives the sign-up form. It checks the fields, runs the sign-up off the main thread, turns the
 * outcome or any failure into a single callback on SignUpContract, and picks which legal and
 * opt-in texts to show. A sign-up call always runs in this order: validation, then showLoading,
 * then the background task, then hideLoading. Tracking calls go through the tracking interactor
 * after a successful sign-up and when the privacy or terms link opens. The view contract is the
 * only output channel. Navigation is used only to open the legal pages.
 */
package authentication.presenter

import android.util.Log
import android.util.SparseArray
import app.interactor.AuthenticationConfigurationInteractor
import app.interactor.AuthenticationTrackingInteractor
import app.interactor.SignUpInteractor
import app.interactor.validation.TextViewKey
import app.core.base.common.presentation.authentication.view.contract.SignUpContract
import app.core.base.common.presentation.authentication.view.mapper.toAuthViewType
import app.navigation.AppNavigator
import app.resources.ResourcesRepository
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.data.webservice.configuration.exception.GigyaException
import com.calnovo.common.domain.exception.CalnovoErrorType
import com.calnovo.common.domain.exception.CalnovoException
import java.io.IOException

class SignUpPresenter(
    private var signUpContract: SignUpContract,
    private val signUpInteractor: SignUpInteractor,
    private val authenticationTrackingInteractor: AuthenticationTrackingInteractor,
    private val authenticationConfigurationInteractor: AuthenticationConfigurationInteractor,
    private val resourcesRepository: ResourcesRepository,
    private val navigator: AppNavigator,
    private val coroutineDispatchers: CoroutineDispatchers
) : BasePresenter() {

    /**
     * The interactor returns a string resource id. It is turned into text once, on the first
     * password check, and that value is reused for the rest of this presenter's life.
     */
    private val passwordValidationRule: String by lazy {
        resourcesRepository.getString(signUpInteractor.passwordValidationRule())
    }

    fun signUpProcess(
        email: String,
        password: String,
        passwordConfirmation: String,
        optOutMarketing: Boolean,
        accountId: String?,
        firstName: String?,
        lastName: String?
    ) {
        // If any field fails, the method returns without showing progress or calling the
        // interactor. The view gets only the callback for the first failure.
        if (validateFields(email, password, passwordConfirmation, firstName, lastName)) {
            showProgress()
            runTask(inBackground = {
                signUpInteractor.doSignUp(
                    email,
                    password,
                    optOutMarketing,
                    accountId,
                    firstName,
                    lastName
                )
            },
                onSuccess = {
                    authenticationTrackingInteractor.trackSignUpAction(signUpContract.sourceScreen)
                    handleSuccess()
                    hideProgress()
                },
                onError = {
                    hideProgress()

                    when (it) {
                        is CalnovoException -> {
                            handleCalnovoException(it)
                        }
                        is GigyaException -> {
                            handleGigyaException(it)
                        }
                        else -> notifyUnexpectedError()
                    }
                },
                coroutineDispatchers = coroutineDispatchers)
        }
    }

    /**
     * An ApiError becomes an authentication failure, with a null code or message replaced by an
     * empty string. A NetworkError gets its own callback. Any other CalnovoException is reported
     * as unexpected.
     */
    private fun handleCalnovoException(calnovoException: CalnovoException) {
        when (calnovoException) {
            is CalnovoErrorType.ApiError -> {
                try {
                    notifyAuthenticationFailedError(
                        calnovoException.errorCode ?: "",
                        calnovoException.errorMessage ?: ""
                    )
                } catch (e: IOException) {
                    // An IOException thrown while the failure is reported is logged under TAG and
                    // shown as an unexpected error instead.
                    Log.e(TAG, "onError: ${e.message}", e)
                    notifyUnexpectedError()
                }
            }
            is CalnovoErrorType.NetworkError -> notifyNetworkError()
            else -> notifyUnexpectedError()
        }
    }

    /**
     * Only a Gigya error with code 400009 and error item 400003 reaches the view, as an
     * authentication failure carrying the internal code. Any other code or item, or a null item,
     * gives no callback from here.
     */
    private fun handleGigyaException(gigyaError: GigyaException) {
        when (gigyaError.errorCode) {
            400009 -> {
                gigyaError.errorItem?.let {
                    if (it == 400003) {
                        notifyAuthenticationFailedError(
                            gigyaError.internalCode,
                            gigyaError.localizedMessage ?: ""
                        )
                    }
                }
            }
        }
    }

    val publisherName: String
        get() = authenticationConfigurationInteractor.publisherName

    val textsToOverride: Map<TextViewKey, Int>
        get() = signUpInteractor.overrideTexts()

    /**
     * Checks run in a fixed order: email, first name, last name, password format, then
     * confirmation. For example, a bad email together with mismatched passwords reports only the
     * email error. A null first or last name skips that check, so those fields count as optional.
     */
    private fun validateFields(
        email: String,
        password: String,
        passwordConfirmation: String,
        firstName: String?,
        lastName: String?
    ): Boolean {
        if (!signUpInteractor.validateEmail(email)) {
            notifyIncorrectEmail()
            return false
        } else if (firstName != null && !signUpInteractor.validateFirstName(firstName)) {
            notifyEmptyFirstName()
            return false
        } else if (lastName != null && !signUpInteractor.validateLastName(lastName)) {
            notifyEmptyLastName()
            return false
        } else if (!signUpInteractor.validatePassword(password, passwordValidationRule)) {
            notifyIncorrectPasswordFormat()
            return false
        } else if (!signUpInteractor.matchPasswords(password, passwordConfirmation)) {
            notifyPasswordMismatch()
            return false
        }

        return true
    }

    /**
     * If the interactor returns no options, the view hides the extra sign-up section. Otherwise
     * the options go to the view unchanged.
     */
    fun getSignUpExtraOptions() {
        val availableAuthOptions = signUpInteractor.getProperAuthOptions()

        if (availableAuthOptions.isNotEmpty()) {
            signUpContract.addExtraSignUpOptions(availableAuthOptions)
        } else {
            signUpContract.hideExtraSignUpOptions()
        }
    }

    /**
     * The notify helpers below each forward to exactly one SignUpContract callback. They keep the
     * presenter logic apart from the view interface.
     */
    private fun notifyAuthenticationFailedError(
        errorCode: String,
        authenticationErrorMessage: String
    ) {
        signUpContract.onAuthenticationFailed(errorCode, authenticationErrorMessage)
    }

    internal fun notifyUnexpectedError() {
        signUpContract.onUnexpectedError()
    }

    private fun notifyNetworkError() {
        signUpContract.onNetworkError()
    }

    private fun notifyEmptyFirstName() {
        signUpContract.firstNameEmpty()
    }

    private fun notifyEmptyLastName() {
        signUpContract.lastNameEmpty()
    }

    private fun notifyIncorrectEmail() {
        signUpContract.incorrectEmail()
    }

    private fun notifyIncorrectPasswordFormat() {
        signUpContract.incorrectPasswordFormat()
    }

    private fun notifyPasswordMismatch() {
        signUpContract.passwordsMismatch()
    }

    private fun showProgress() {
        signUpContract.showLoading()
    }

    internal fun hideProgress() {
        signUpContract.hideLoading()
    }

    internal fun handleSuccess() {
        signUpContract.onSuccess()
    }

    /**
     * With a publisher name present, the default legal text depends on the custom URLs. With both
     * a privacy policy and terms URL it is the combined text. With only a privacy policy URL it is
     * the privacy-only text. With neither, or only a terms URL, it is the terms-only text. Texts
     * overridden by the interactor always win over these defaults.
     */
    fun checkExistsPublisherName() {
        if (authenticationConfigurationInteractor.existsPublisherName()) {
            var defaultText = when {
                authenticationConfigurationInteractor.hasCustomPrivacyPolicyUrl() &&
                        authenticationConfigurationInteractor.hasCustomTermsOfServiceUrl() -> {
                    R.string.sign_up_terms_and_conditions_privacy_policy_publisher
                }
                authenticationConfigurationInteractor.hasCustomPrivacyPolicyUrl() -> {
                    R.string.sign_up_privacy_policy_publisher
                }
                else -> R.string.sign_up_terms_and_conditions_publisher
            }
            signUpContract.showPublisherLegalInformation(
                signUpInteractor.overrideLegalText() ?: defaultText,
                signUpInteractor.overrideOptInText()
                    ?: R.string.sign_up_opt_in_publisher
            )
        } else {
            signUpContract.showLegalInformation(
                signUpInteractor.overrideLegalText()
                    ?: R.string.sign_up_terms_and_conditions_and_cookies,
                signUpInteractor.overrideOptInText() ?: R.string.sign_up_opt_in
            )
        }
    }

    fun toViewType(authOption: String): Int = authOption.toAuthViewType()

    fun hasCustomPrivacyPolicyUrl(): Boolean {
        return authenticationConfigurationInteractor.hasCustomPrivacyPolicyUrl()
    }

    fun hasCustomTermsOfServiceUrl(): Boolean {
        return authenticationConfigurationInteractor.hasCustomTermsOfServiceUrl()
    }

    /**
     * Opens the configured terms URL without a tracking event, unlike openSignUpTermsOfService.
     */
    fun openSignUpPublisherTermsAndConditions() {
        navigator.navigateToTermsOfService(
            R.string.legal_notices_item,
            authenticationConfigurationInteractor.termsOfServiceUrl
        )
    }

    /**
     * Navigation happens first, and the click is tracked with the source screen right after.
     */
    fun openSignUpPrivacyPolicy(sourceScreen: String) {
        navigator.navigateToPrivacyPolicy(
            R.string.legal_notices_item,
            authenticationConfigurationInteractor.privacyPolicyUrl
        )
        trackOpenPrivacyPolicyEvent(sourceScreen)
    }

    fun openSignUpTermsOfService(sourceScreen: String) {
        navigator.navigateToTermsOfService(
            R.string.legal_notices_item,
            authenticationConfigurationInteractor.termsOfServiceUrl
        )
        trackOpenTermsOfServiceEvent(sourceScreen)
    }

    fun openSignUpCookies() {
        // Uses a URL taken from a string resource rather than from the authentication
        // configuration.
        navigator.navigateToCookiesPolicy(R.string.legal_notices_item, R.string.cookies_url)
    }

    /**
     * Loading stays visible until the consent check finishes. Both outcomes hide it before the
     * answer goes to the view.
     */
    fun checkCurrentCydenexRequiresExplicitConsent() {
        showProgress()
        runTask(inBackground = {
            signUpInteractor.currentCydenexRequiresExplicitConsent()
        },
            onSuccess = {
                hideProgress()
                signUpContract.checkConsent(it)
            },
            onError = {
                hideProgress()
                // On error, treat the cydenex as requiring explicit consent
                signUpContract.checkConsent(true)
            },
            coroutineDispatchers = coroutineDispatchers)
    }

    /**
     * Builds the same source-screen parameter array that the privacy-policy tracker below uses.
     * Only the event resource differs.
     */
    private fun trackOpenTermsOfServiceEvent(source: String) {
        val params = SparseArray<String>()
        params.put(R.string.an_param_source_screen, source)
        authenticationTrackingInteractor.trackClickOnConditionsLink(
            R.string.an_click_terms_and_conditions,
            params
        )
    }

    private fun trackOpenPrivacyPolicyEvent(source: String) {
        val params = SparseArray<String>()
        params.put(R.string.an_param_source_screen, source)
        authenticationTrackingInteractor.trackClickOnConditionsLink(
            R.string.an_click_privacy_policy,
            params
        )
    }
}
