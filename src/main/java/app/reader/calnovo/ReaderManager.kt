/*
 * Sets up and starts the Calnovo reader SDK for the app. The lazy readerConfiguration builder
 * collects reader preferences, configuration flags, share listeners and two conversion click
 * listeners. initializeReader builds it and passes it, together with API credentials from
 * resources, to CalnovoPro.initialize. It then points the download notifications at tabs of
 * HomeActivity. Both conversion listeners open MagazineProfileActivity and log a click-CTA
 * analytics event. addAnalyticTracker and initializeReader work on the same builder instance.
 */
package app.reader.calnovo

import android.content.Context
import android.content.Intent
import com.audiencemedia.app286.R
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.MagazineProfileActivity
import com.calnovo.sdk.CalnovoApiConfiguration
import com.calnovo.sdk.CalnovoConfiguration
import com.calnovo.sdk.CalnovoPro
import com.calnovo.sdk.CalnovoProPreferences
import com.calnovo.sdk.domain.model.external.ArticleInformation
import com.calnovo.sdk.domain.model.external.PreviewArticleInformation
import app.analytics.AnalyticsEventTracker
import app.analytics.tracker.AnalyticTracker
import app.base.core.application.AppContext
import app.modules.base.core.presentation.issue.model.IssueView
import app.domain.repository.sharing.SharingRepository
import app.configuration.ConfigurationRepository
import app.resources.ResourcesRepository
import app.user.UserManagerRepository
import app.drawable.util.StringUtils
import app.reader.ReaderPreferences
import app.reader.feature.ReaderFeature
import java.util.HashMap

/**
 * firebaseNaturalLanguage is optional and defaults to null. It is handed unchanged to
 * CalnovoPro.initialize.
 */
class ReaderManager(
    private val application: AppContext,
    private val userManagerRepository: UserManagerRepository,
    private val readerPreferences: ReaderPreferences,
    private val configurationRepository: ConfigurationRepository,
    private val resourcesRepository: ResourcesRepository,
    private val sharingRepository: SharingRepository,
    private val firebaseNaturalLanguage: FirebaseNaturalLanguage? = null
) : ReaderFeature {

    /**
     * Built lazily on first access, so the preference and configuration values are read once then;
     * the settings screens hand later reader preference changes to the reader themselves.
     */
    val readerConfiguration by lazy {
        // The lazy value is the builder itself, not a built configuration. Because build() is not
        // called here, trackers added later still go into the same builder that initializeReader
        // builds.
        CalnovoConfiguration.Builder(application)
            .enableBookmark(true)
            .enableNotifications(true)
            .enableTTS(true)
            .allowMobileDataDownloads(readerPreferences.canDownloadUsingCellular())
            .enableThumbnailsNavigation(readerPreferences.shouldEnableThumbnailNavigation())
            .setDefaultReaderMode(readerPreferences.getDefaultReadingModeForReaderSDK())
            .setDefaultAutoDeleteMode(readerPreferences.getAutoDeleteMode())
            .enablePdfMode(configurationRepository.isPdfModeEnable())
            .enableTextMode(configurationRepository.isTextModeEnable())
            .enableShareStoryLink(getShareArticleListener())
            .enableShareExternalArticle(sharingRepository.getShareExternalArticleListener())
            .enableConversionBoxAction(object : CalnovoConfiguration.ConversionBoxListener {
                // openReader is used twice: once to decide the intent extra, and once to choose
                // the destination screen in analytics. The paywall flag is always false here, and
                // the featured flag comes from the article.
                override fun onConversionBoxClicked(context: Context, info: ArticleInformation, openReader: Boolean) {
                    startMagazineProfileFromConvertBox(info.issueId, info.publicationId, openReader)
                    trackClickCTAArticleReader(
                        info.publicationId,
                        info.issueId,
                        info.id,
                        info.title,
                        info.publicationName,
                        resourcesRepository.getString(R.string.an_screen_article_reader),
                        openReader,
                        false,
                        info.isFeaturedArticle
                    )
                }
            })
            .enablePaywallConversionButtonAction(object : CalnovoConfiguration.PaywallConversionButtonListener {
                // The paywall path never opens the reader. The event therefore always records the
                // issue profile as its destination, with paywall true and featured false.
                override fun onPaywallConversionButtonClicked(context: Context, info: PreviewArticleInformation) {
                    startMagazineProfileFromConvertBox(info.issueId, info.publicationId, false)
                    trackClickCTAArticleReader(
                        info.publicationId,
                        info.issueId,
                        info.id,
                        info.title,
                        info.publicationName,
                        resourcesRepository.getString(R.string.an_screen_article_reader),
                        false,
                        true,
                        false
                    )
                }
            })
    }

    /**
     * If this runs before initializeReader, the access to readerConfiguration creates the builder
     * at this point. That also reads the preference and configuration values now.
     */
    override fun addAnalyticTracker(tracker: AnalyticTracker) {
        readerConfiguration.addTracker(
            tracker
        )
    }

    /**
     * The engine setters below go through CalnovoPro.sdk(), so they only work after initialize has
     * run first.
     */
    override fun initializeReader() {
        // This must come before every CalnovoPro.sdk() call below and before
        // setThankYouCallbackAction.
        CalnovoPro.initialize(
            application,
            getCalnovoApiConfiguration(),
            readerConfiguration.build(),
            firebaseNaturalLanguage
        )
        // Each getLibraryIntent() call creates a separate Intent. The completed, error, progress
        // and no-internet notifications all open the read tab.
        CalnovoPro.sdk().engine.setDownloadCompletedPendingIntent(getLibraryIntent())
        CalnovoPro.sdk().engine.setDownloadErrorPendingIntent(getLibraryIntent())
        CalnovoPro.sdk().engine.setDownloadProgressPendingIntent(getLibraryIntent())
        // The mobile-data pause opens the account tab, where the preferences are, instead of the
        // library, presumably to let the user change the cellular setting.
        CalnovoPro.sdk().engine.setDownloadPausedMobileDataPendingIntent(getProfileIntent())
        CalnovoPro.sdk().engine.setDownloadPausedNoInternetPendingIntent(getLibraryIntent())
    }

    /**
     * This reaches the SDK through CalnovoPro.sdk() like the engine setters, so it belongs after
     * initializeReader. The two string resources are the button label and the confirmation message
     * that surround the action.
     */
    override fun setThankYouCallbackAction(action: (issueIdentifier: CalnovoProPreferences.IssueViewIdentifier) -> Unit) {
        CalnovoPro.sdk().preferences.setThankYouForReadingButtonAction(
            R.string.archive_this_issue,
            action,
            R.string.archived_successfully
        )
    }

    /**
     * The menu id comes from the SDK's R class, while getProfileIntent uses the app's own R.
     */
    private fun getLibraryIntent() = Intent(application, HomeActivity::class.java).apply {
        putExtra("TAB_MENU_ID_EXTRA", com.calnovo.sdk.R.id.menu_read)
    }

    private fun getProfileIntent() = Intent(application, HomeActivity::class.java).apply {
        putExtra("TAB_MENU_ID_EXTRA", R.id.menu_account)
    }

    /**
     * When the Branch flag is off, this returns null, and that null is passed unchanged to
     * enableShareStoryLink.
     */
    private fun getShareArticleListener() =
        if (configurationRepository.hasBranchIo()) sharingRepository.getBranchShareArticleListener() else null

    /**
     * Only the client id and secret go through StringUtils.clean. The group id is read from the
     * user manager when this runs, which is during initializeReader.
     */
    private fun getCalnovoApiConfiguration() = CalnovoApiConfiguration(
        clientId = StringUtils.clean(resourcesRepository.getString(R.string.zenith_client_id)),
        clientSecret = StringUtils.clean(resourcesRepository.getString(R.string.zenith_client_secret)),
        cydenexGroupId = userManagerRepository.getCydenexId(),
        appId = resourcesRepository.getInt(R.integer.zenith_application_id),
        sdkProjectId = resourcesRepository.getInt(R.integer.zenith_project_id),
        environment = resourcesRepository.getString(R.string.zenith_host)
    )

    private fun startMagazineProfileFromConvertBox(
        issueId: Int,
        publicationId: Int,
        openReader: Boolean
    ) {
        // The IssueView carries only the issue and publication ids; its other three arguments are
        // null.
        val magazineProfileIntent = Intent(application, MagazineProfileActivity::class.java).apply {
            putExtra(
                "EXTRA_ISSUE_VIEW",
                IssueView(issueId, publicationId, null, null, null)
            )
            // The extra is added only when openReader is true, so a false value leaves the key
            // absent instead of storing false.
            if (openReader) {
                putExtra("EXTRA_OPEN_READER", true)
            }
            // startActivity is called on the application context rather than an Activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK for that.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        application.startActivity(magazineProfileIntent)
    }

    private fun trackClickCTAArticleReader(
        publicationId: Int,
        issueId: Int,
        articleId: Int,
        articleName: String?,
        publicationName: String?,
        sourceScreen: String?,
        openReader: Boolean,
        paywall: Boolean,
        featuredArticle: Boolean
    ) {
        // Values may be null because the article name, publication name and source screen can
        // arrive as null.
        val params = HashMap<String, String?>()
        params[resourcesRepository.getString(R.string.an_param_publication_id)] = publicationId.toString()
        params[resourcesRepository.getString(R.string.an_param_issue_id)] = issueId.toString()
        params[resourcesRepository.getString(R.string.an_param_article_id)] = articleId.toString()
        params[resourcesRepository.getString(R.string.an_param_article_name)] = articleName
        // This key is the only one taken from the SDK's resources; the other keys use the app's.
        params[resourcesRepository.getString(com.calnovo.sdk.R.string.an_param_publication_name)] = publicationName
        params[resourcesRepository.getString(R.string.an_param_source_screen)] = sourceScreen
        // Example: a conversion box click with openReader true records the issue reader screen. A
        // paywall click always passes false and so records the issue profile screen.
        if (openReader) {
            params[resourcesRepository.getString(R.string.an_param_dest_screen)] = resourcesRepository.getString(
                R.string.an_screen_issue_reader
            )
        } else {
            params[resourcesRepository.getString(R.string.an_param_dest_screen)] = resourcesRepository.getString(
                R.string.an_screen_issue_profile
            )
        }
        // The booleans are stored as the strings "true" or "false".
        params[resourcesRepository.getString(R.string.an_param_paywall)] = paywall.toString()
        params[resourcesRepository.getString(R.string.an_param_featured_article)] = featuredArticle.toString()
        // All parameters are sent under the single click-CTA event name.
        AnalyticsEventTracker.trackEvent(resourcesRepository.getString(R.string.an_click_cta), params)
    }
}
