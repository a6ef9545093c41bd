package app.interactor

/**
 * The configured sign-in options and the publisher's legal links.
 */
interface AuthenticationConfigurationInteractor {
    /**
     * Option keys as the configuration lists them.
     */
    val authenticationAvailableOptions: List<String>
    val publisherName: String
    val termsOfServiceUrl: String
    val privacyPolicyUrl: String
    fun existsPublisherName(): Boolean
    fun hasCustomPrivacyPolicyUrl(): Boolean
    fun hasCustomTermsOfServiceUrl(): Boolean
}
