/*
 * Gives read-only access to the app's switches, URLs, counts and option lists, one getter per
 * value. Nothing here caches or combines values except the two default methods, which derive the
 * backend platform id from supportsGoogleIap.
 */
package app.configuration;

import java.util.List;

/**
 * The app's configuration, answered by {@link app.config.AppConfig} from resources and Remote Config.
 */
public interface ConfigurationRepository {

    boolean isThreeDsEnabled();
    String getLatestNewsUrl();
    boolean isRecommendationsEnabled();
    String getDoNotSellDataUrl();
    boolean hasFacebookAuth();
    int getNumberOfOnboardingCards();
    boolean isFirebaseAnalyticsEnabled();
    boolean hasExternalUrl();
    String getSnowplowAppId();
    String getPublisherId();
    boolean hasAuth0Auth();
    String getSnowplowNamespace();
    int getItemLimit();
    boolean isMarketingEmailsAllowed();
    String[] getSearchOptions();
    String getDoNotSellDataTitle();
    String getSnowplowCollectorUrl();
    String getShareRedirectSinglearticleUrl();
    String getShareRedirectMagazineUrl();
    String getSnowplowSchema();
    String getTermsAndConditionsUrl();
    boolean isRemoteConfigPresent();
    boolean isAvailable();
    String getFhLoginUrl();
    String getShareRedirectUrl();
    int getPlayStoreReviewWaitDays();
    String getPackageName();
    String getPrivacyPolicyUrl();
    /**
     * Null or empty marks a newsstand of many publications; CategoryIssueListPresenter reads it
     * that way as isCalnovoProject.
     */
    String getPublicationId();
    String getPublisherName();
    String[] getReadingModes();
    boolean isFollowPublicationEnabled();
    boolean hasBranchIo();
    boolean hasContactUsUrl();
    boolean hasGigya();
    boolean isDeliveryEmailsAllowed();
    boolean isBraintreeSupported();
    boolean isPaypalSupported();
    boolean isPdfModeEnable();
    boolean isSignUpAllowed();
    boolean isTextModeEnable();
    String[] getLibrarySort();
    /**
     * Returns option names; toAuthViewType maps a name to its index in AUTH_OPTIONS and any name
     * outside that list to -1.
     */
    List<String> getAuthOptions();
    String getCcpaTitle();
    List<String> getReadingModeLabels();
    boolean hasLatestNewsTab();
    boolean hasFaqs();
    boolean isInAppReviewsEnabled();
    boolean hasContactUsEmail();
    String getCcpaUrl();
    boolean hasExploreTab();
    boolean isExperimentalFlagOn();
    boolean isLegacyReaderEnabled();
    boolean shouldIgnoreCountryValidation();
    boolean shouldShowCategories();
    int getPlayStoreReviewEventCount();
    String getTermsOfServiceUrl();
    boolean hasMultiCydenex();
    boolean isTocHidden();
    String getCustomPrivacyPolicyUrl();
    boolean hasAutoDownload();
    /**
     * Drives the default distributionPlatform: true gives 3 and false gives 1, unless an
     * implementation overrides that default.
     */
    boolean supportsGoogleIap();
    // authentication: whether sign-in leaves the payment profile's country alone
    boolean isPaymentSyncDisabled();
    // purchases: the backend's distribution platform of this build's prices (3 Google Play, 1 web)
    default int distributionPlatform() { return supportsGoogleIap() ? 3 : 1; }
    /**
     * Returns the same number as distributionPlatform, so overriding that one changes both; for
     * example, a Google Play build reports 3.
     */
    default int getPlatformId() { return distributionPlatform(); }
}
