/*
 * Answers the app's configuration questions for ConfigurationRepository, mostly by reading Android
 * resources (bools, strings, integers, string arrays) on each call and, for a few values, from a
 * FirebaseRemoteConfig that may be null. Some values are cached in fields at construction. Derived
 * answers are built from other getters: auth checks go through getAuthOptions(), pdf and text mode
 * checks and labels go through getReadingModes(), and tab checks go through getTabItems(). Remote
 * values fall back to fixed defaults when no remote config is given, and the privacy and terms
 * URLs fall back from one string resource to another when the first is empty.
 */
package app.config

import android.content.res.Resources
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.audiencemedia.app286.R.array as ArrayResources
import com.audiencemedia.app286.R.bool as FeatureFlags
import com.audiencemedia.app286.R.integer as IntResources
import com.audiencemedia.app286.R.string as StringResources
import app.configuration.ConfigurationRepository
import app.data.repository.SectionType
import java.net.URI
import java.util.Locale

class AppConfig(private val resources: Resources,
                private val remoteConfig: FirebaseRemoteConfig?) : ConfigurationRepository {

    /**
     * Starts true and is not changed anywhere in this class, so isAvailable() always returns true
     * here.
     */
    private var available = true
    /**
     * Computed once at construction by calling supportsGoogleIap(), which works because resources
     * is already set: 3 when the supports_google_iap flag is true, otherwise 1.
     */
    private val itemLimit: Int = if (this.supportsGoogleIap()) 3 else 1
    /**
     * Read once at construction, so isRecommendationsEnabled() returns this stored value rather
     * than re-reading the resource.
     */
    private var recommendationsEnabled =
            resources.getBoolean(FeatureFlags.yusp_recommendations)
    private val hideToc =
            resources.getBoolean(FeatureFlags.hide_toc)
    /**
     * Fixed at construction from whether a remote config instance was passed in.
     */
    private var remoteConfigPresent = remoteConfig != null
    /**
     * These four values are read once when the object is built, unlike most getters below, which
     * read resources on every call.
     */
    private val snowplowAppId =
            resources.getString(StringResources.snowplow_app_id)
    private val snowplowCollectorUrl =
            resources.getString(StringResources.snowplow_collector_url)
    private val snowplowNamespace =
            resources.getString(StringResources.snowplow_namespace)
    private val snowplowSchema =
            resources.getString(StringResources.snowplow_schema)

    /**
     * Without a remote config this is false; otherwise the value comes from the is_3ds_enabled
     * key.
     */
    override fun isThreeDsEnabled() =
            remoteConfig?.getBoolean("is_3ds_enabled") ?: false

    override fun getLatestNewsUrl() =
            resources.getString(StringResources.latest_news_url)

    override fun isRecommendationsEnabled() = recommendationsEnabled


    override fun getDoNotSellDataUrl() =
            resources.getString(StringResources.do_not_sell_data_url)

    /**
     * authOptions resolves to getAuthOptions(), so the filtered list is rebuilt on each call.
     */
    override fun hasFacebookAuth(): Boolean {
        return authOptions.contains("facebook")
    }

    override fun getNumberOfOnboardingCards() =
            resources.getInteger(IntResources.number_onboarding_cards)

    override fun isFirebaseAnalyticsEnabled() =
            resources.getBoolean(FeatureFlags.enable_firebase_analytics)

    /**
     * True only when external_url is a non-empty string; the URL itself is not returned here.
     */
    override fun hasExternalUrl() = resources.getString(StringResources.external_url).isNotEmpty()

    override fun getSnowplowAppId() = snowplowAppId

    override fun getPublisherId() = resources.getString(StringResources.publisher_id)

    /**
     * Both auth0 entries survive the known-options filter, and either one enables this.
     */
    override fun hasAuth0Auth() =
            authOptions.contains("auth0") || authOptions.contains("auth0_label")

    override fun getSnowplowNamespace() = snowplowNamespace

    override fun getItemLimit() = itemLimit

    override fun isMarketingEmailsAllowed(): Boolean {
        return resources.getBoolean(FeatureFlags.allow_marketing_emails)
    }

    override fun getSearchOptions(): Array<String> {
        return resources.getStringArray(ArrayResources.search_options)
    }

    override fun getDoNotSellDataTitle(): String {
        return resources.getString(StringResources.do_not_sell_data_title)
    }

    override fun getSnowplowCollectorUrl() = snowplowCollectorUrl

    override fun getShareRedirectSinglearticleUrl(): String {
        return resources.getString(StringResources.share_redirect_singlearticle_url)
    }

    override fun getShareRedirectMagazineUrl(): String {
        return resources.getString(StringResources.share_redirect_magazine_url)
    }

    fun getTabItems(): List<String> {
        return resources.getStringArray(ArrayResources.tab_items).asList()
    }

    override fun getSnowplowSchema() = snowplowSchema

    override fun getTermsAndConditionsUrl(): String {
        return resources.getString(StringResources.terms_and_conditions_url)
    }

    override fun isRemoteConfigPresent() = remoteConfigPresent

    override fun isAvailable() = available

    /**
     * Appends a locale parameter to the configured login URL, with the separator chosen by whether
     * the URL already has a query. For example, a value ending in ?a=1 gives ...?a=1&locale=en_US,
     * while one without a query gets ?locale=en_US. An empty resource is returned unchanged.
     */
    override fun getFhLoginUrl(): String {
        var fhLoginUrl = resources.getString(StringResources.fh_login_url)

        if (fhLoginUrl.isNotEmpty()) {
            // We don't know if there are query parameters or not, so we find them
            val url = URI(resources.getString(StringResources.fh_login_url))
            // query is null when the URL has no query part; only a non-empty query leads to the &
            // separator.
            val queryParams = url.query
            fhLoginUrl += if (queryParams != null && queryParams.isNotEmpty()) {
                "&"
            } else {
                "?"
            }

            // Add locale
            fhLoginUrl += "locale=${Locale.getDefault()}"
        }

        return fhLoginUrl
    }

    override fun getShareRedirectUrl(): String {
        return resources.getString(StringResources.share_redirect_url)
    }

    override fun getPlayStoreReviewWaitDays(): Int {
        // The 90 applies only when remoteConfig is null; with a remote config, the stored Long is
        // narrowed to Int.
        return remoteConfig?.getLong("play_store_review_wait_days")?.toInt()
                ?: 90
    }

    override fun getPackageName(): String {
        return resources.getString(StringResources.app_package_name)
    }

    override fun getPrivacyPolicyUrl(): String {
        // customPrivacyPolicyUrl resolves to getCustomPrivacyPolicyUrl(); privacy_policy_url is
        // used only when that custom value is empty.
        var url = customPrivacyPolicyUrl

        if (url.isEmpty()) {
            url = resources.getString(StringResources.privacy_policy_url)
        }

        return url
    }

    override fun getPublicationId(): String {
        return resources.getString(StringResources.publication_id)
    }

    override fun getPublisherName(): String {
        return resources.getString(StringResources.publisher_name)
    }

    override fun getReadingModes(): Array<String> {
        // The isTablet flag chooses between the tablet and phone reading-mode arrays, which also
        // drive isPdfModeEnable, isTextModeEnable and getReadingModeLabels.
        return if (resources.getBoolean(FeatureFlags.isTablet)) {
            resources.getStringArray(ArrayResources.reader_mode_tablet)
        } else {
            resources.getStringArray(ArrayResources.reader_mode_phone)
        }
    }

    override fun isFollowPublicationEnabled(): Boolean {
        return resources.getBoolean(FeatureFlags.has_follow_publication)
    }

    override fun hasBranchIo(): Boolean {
        return resources.getBoolean(FeatureFlags.has_branch_io)
    }

    override fun hasContactUsUrl(): Boolean {
        return resources.getString(StringResources.contact_us_url).isNotEmpty()
    }

    override fun isPaymentSyncDisabled(): Boolean = resources.getBoolean(FeatureFlags.payment_sync_disabled)

    override fun hasGigya(): Boolean {
        return authOptions.contains("gigya")
    }

    override fun isDeliveryEmailsAllowed(): Boolean {
        return resources.getBoolean(FeatureFlags.allow_delivery_emails)
    }

    override fun isBraintreeSupported(): Boolean {
        return resources.getBoolean(FeatureFlags.supports_braintree)
    }

    override fun isPaypalSupported(): Boolean {
        return resources.getBoolean(FeatureFlags.supports_paypal)
    }

    override fun isPdfModeEnable(): Boolean {
        // The match ignores case, so PDF or Pdf in the array also enables pdf mode.
        return readingModes.any { it.equals("pdf", ignoreCase = true) }
    }

    override fun isSignUpAllowed(): Boolean {
        // getAuthOptions() appends gigya_signup whenever gigya is configured, so gigya alone is
        // enough to allow sign-up.
        return authOptions.any { it == "signup" || it == "gigya_signup" }
    }

    override fun isTextModeEnable(): Boolean {
        return readingModes.any { it.equals("html", ignoreCase = true) }
    }

    override fun getLibrarySort(): Array<String> {
        return resources.getStringArray(ArrayResources.library_sort)
    }

    override fun getAuthOptions(): List<String> {
        // Entries not in KNOWN_AUTH_OPTIONS are dropped and resource order is kept; for example
        // [gigya, other] becomes [gigya, gigya_signup]. If gigya_signup is already configured
        // alongside gigya, it appears twice, and the contains and any checks above still give the
        // same answers.
        val options = resources.getStringArray(ArrayResources.auth_options)
                .filter { it in KNOWN_AUTH_OPTIONS }
                .toMutableList()

        if (options.contains("gigya")) {
            options.add("gigya_signup")
        }

        return options.toList()

    }

    override fun getCcpaTitle(): String {
        return resources.getString(StringResources.ccpa_title)
    }

    override fun getReadingModeLabels(): List<String> {
        // Produces one label per mode, in the same order. Only the exact lowercase pdf gets the
        // pdf label; every other entry, html included, gets the text label.
        return readingModes.map {
            if (it == "pdf") {
                resources.getString(StringResources.pdf_reading_mode)
            } else {
                resources.getString(StringResources.text_reading_mode)
            }
        }
    }

    override fun hasLatestNewsTab(): Boolean {
        // Checks the tab_items array for the section type's value string.
        return getTabItems().contains(SectionType.LATEST_NEWS.value())
    }

    override fun hasFaqs(): Boolean {
        return resources.getBoolean(FeatureFlags.has_faqs)
    }

    override fun isInAppReviewsEnabled(): Boolean {
        return resources.getBoolean(FeatureFlags.in_app_reviews)
    }

    override fun hasContactUsEmail(): Boolean {
        return resources.getString(StringResources.contact_us_email).isNotEmpty()
    }

    override fun getCcpaUrl(): String {
        return resources.getString(StringResources.ccpa_url)
    }

    override fun hasExploreTab(): Boolean {
        return getTabItems().contains(SectionType.EXPLORE.value())
    }

    override fun isExperimentalFlagOn(): Boolean {
        return false
    }

    override fun isLegacyReaderEnabled(): Boolean {
        return false
    }

    override fun shouldIgnoreCountryValidation(): Boolean {
        return resources.getBoolean(FeatureFlags.braintree_ignore_country)
    }

    override fun shouldShowCategories(): Boolean {
        return resources.getBoolean(FeatureFlags.show_categories)
    }

    override fun getPlayStoreReviewEventCount(): Int {
        // The 10 applies only when no remote config was given.
        return remoteConfig?.getLong("play_store_review_event_count")?.toInt()
                ?: 10
    }

    override fun getTermsOfServiceUrl(): String {
        // termsAndConditionsUrl resolves to getTermsAndConditionsUrl(); terms_of_service_url is
        // the fallback when that string is empty.
        var url = termsAndConditionsUrl

        if (url.isEmpty()) {
            url = resources.getString(StringResources.terms_of_service_url)
        }

        return url
    }

    override fun hasMultiCydenex(): Boolean {
        return resources.getBoolean(FeatureFlags.has_multi_cydenex)
    }

    override fun isTocHidden(): Boolean {
        return hideToc
    }

    override fun getCustomPrivacyPolicyUrl(): String {
        return resources.getString(StringResources.custom_privacy_policy_url)
    }

    override fun hasAutoDownload(): Boolean {
        return resources.getBoolean(FeatureFlags.has_auto_download)
    }

    override fun supportsGoogleIap(): Boolean {
        return resources.getBoolean(FeatureFlags.supports_google_iap)
    }

    // Known auth options we support
    companion object {
        /**
         * Allow-list used by getAuthOptions(). gigya_signup is listed, so it survives the filter
         * when configured directly.
         */
        private val KNOWN_AUTH_OPTIONS = listOf(
                "signin",
                "facebook",
                "auth0",
                "auth0_label",
                "fh_signup",
                "fh_signin",
                "signin_label",
                "signup",
                "gigya",
                "gigya_signin_label",
                "gigya_signup")
    }
}
