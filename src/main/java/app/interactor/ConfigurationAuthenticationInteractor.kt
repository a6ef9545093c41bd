/*
 * Reads the sign-in options and legal links from the configuration repository on every access.
 * Nothing is cached, so configuration changes show at once.
 */
package app.interactor

import app.configuration.ConfigurationRepository

/**
 * The sign-in options and legal links as the app's configuration sets them.
 */
class ConfigurationAuthenticationInteractor(
    private val configurationRepository: ConfigurationRepository
) : AuthenticationConfigurationInteractor {

    override val authenticationAvailableOptions: List<String>
        get() = configurationRepository.getAuthOptions()

    override val publisherName: String
        get() = configurationRepository.getPublisherName()

    override val termsOfServiceUrl: String
        get() = configurationRepository.getTermsOfServiceUrl()

    /**
     * A non-empty custom privacy URL wins. Otherwise the default one is used, so a custom "" and a
     * default "p" give "p".
     */
    override val privacyPolicyUrl: String
        get() = configurationRepository.getCustomPrivacyPolicyUrl().ifEmpty { configurationRepository.getPrivacyPolicyUrl() }

    /**
     * An empty name counts as having no publisher name.
     */
    override fun existsPublisherName(): Boolean = publisherName.isNotEmpty()

    override fun hasCustomPrivacyPolicyUrl(): Boolean = configurationRepository.getCustomPrivacyPolicyUrl().isNotEmpty()

    /**
     * This checks the terms-and-conditions setting, which is a different getter from the one
     * termsOfServiceUrl returns.
     */
    override fun hasCustomTermsOfServiceUrl(): Boolean = configurationRepository.getTermsAndConditionsUrl().isNotEmpty()
}
