package app.navigation

/**
 * Opens the app's screens. (Authentication's members only; the lead's full navigator replaces it.)
 */
interface AppNavigator {
    fun navigateToSignUpForResult(sourceScreen: String)
    fun navigateToSignInFormForResult(sourceScreen: String)
    fun navigateToPlingAuthentication(token: String)
    fun navigateToTermsOfService(titleRes: Int, url: String)
    fun navigateToPrivacyPolicy(titleRes: Int, url: String)
    fun navigateToCookiesPolicy(titleRes: Int, urlRes: Int)
}
