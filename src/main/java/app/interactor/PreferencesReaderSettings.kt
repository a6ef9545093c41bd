/*
 * Reads and writes reader settings across two private preference files. The reader's own file is
 * wrapped by ReaderSharedPreferences, and a separate settings file holds auto-download and the two
 * e-mail opt-ins. Saves that affect reading write to the reader file first and then push the same
 * value into IssueManager, so an open reader picks it up at once. The other saves only write
 * preferences. Reading-mode labels and whether each e-mail option exists come from configuration,
 * and sign-in state comes from the user manager; every getter reads fresh on each access.
 */
package app.interactor

import android.content.Context
import app.configuration.ConfigurationRepository
import app.reader.IssueManager
import app.reader.ReaderSharedPreferences
import app.user.UserManagerRepository
import com.calnovo.sdk.presentation.reader.view.custom.AutoDeleteMode
import com.calnovo.sdk.presentation.reader.view.custom.ReadMode

/**
 * [ReaderSettings] kept in the app's private preferences; the reading mode, thumbnail navigation, downloads over
 * mobile data and the auto-delete mode where the reader's set-up reads them (the reader preferences), each change
 * also handed to the running reader.
 */
class PreferencesReaderSettings(
    context: Context,
    private val configurationRepository: ConfigurationRepository,
    private val userManagerRepository: UserManagerRepository,
    private val issueManager: IssueManager
) : ReaderSettings {

    /**
     * The settings-only file: auto-download and both e-mail choices live here, never in the reader
     * file.
     */
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val reader = ReaderSharedPreferences(context.getSharedPreferences(READER_PREFERENCES, Context.MODE_PRIVATE))

    override val defaultReadingMode: Int
        get() = reader.getDefaultReadingMode()
    /**
     * An empty label list becomes null, so callers can tell that no labels are configured apart
     * from having a list to show.
     */
    override val readingModes: Array<String>?
        get() = configurationRepository.getReadingModeLabels().toTypedArray().takeIf { it.isNotEmpty() }
    override val enableThumbnailNavigation: Boolean
        get() = reader.shouldEnableThumbnailNavigation()
    override val downloadUsingCellular: Boolean
        get() = reader.canDownloadUsingCellular()
    override val autoDeleteMode: AutoDeleteMode
        get() = reader.getAutoDeleteMode()
    /**
     * Until the user saves a choice, auto-download reads as off, delivery e-mails as on and
     * marketing e-mails as off.
     */
    override val automaticallyDownloadIssues: Boolean
        get() = preferences.getBoolean(AUTO_DOWNLOAD, false)
    override val hasDeliveryEmailNotification: Boolean
        get() = configurationRepository.isDeliveryEmailsAllowed()
    override val hasMarketingEmailNotification: Boolean
        get() = configurationRepository.isMarketingEmailsAllowed()
    override val deliveryEmailNotification: Boolean
        get() = preferences.getBoolean(DELIVERY_EMAILS, true)
    override val marketingEmailNotification: Boolean
        get() = preferences.getBoolean(MARKETING_EMAILS, false)
    override val isUserLogged: Boolean
        get() = userManagerRepository.isUserLogged()

    override fun saveDefaultReadingMode(readingMode: ReadMode) {
        // The mode is stored by its enum ordinal, so reordering the ReadMode constants would
        // change what already saved numbers mean.
        reader.saveDefaultReadingMode(readingMode.ordinal)
        // The same ordinal is handed to IssueManager, so the stored value and the running reader
        // agree.
        issueManager.setDefaultReaderMode(readingMode.ordinal)
    }

    override fun saveEnableThumbnailNavigation(enableThumbnails: Boolean) {
        reader.saveEnableThumbnailNavigation(enableThumbnails)
        issueManager.showThumbnailNavigation(enableThumbnails)
    }

    override fun saveDownloadUsingCellular(allowDownloadUsingCellular: Boolean) {
        reader.saveDownloadUsingCellular(allowDownloadUsingCellular)
        issueManager.setAllowMobileDataDownloads(allowDownloadUsingCellular)
    }

    /**
     * apply() writes to disk asynchronously, but the new value is visible to the getters at once.
     */
    override fun saveAutomaticallyDownloadIssues(automaticallyDownload: Boolean) =
        preferences.edit().putBoolean(AUTO_DOWNLOAD, automaticallyDownload).apply()

    override fun saveAutoDeleteMode(autoDeleteMode: AutoDeleteMode) {
        reader.saveAutoDeleteMode(autoDeleteMode)
        issueManager.defaultAutoDeleteMode = autoDeleteMode
    }

    /**
     * These two saves only store the choice; nothing in this class sends it anywhere else.
     */
    override fun saveDeliveryEmailNotification(enabled: Boolean) = preferences.edit().putBoolean(DELIVERY_EMAILS, enabled).apply()

    override fun saveMarketingEmailNotification(enabled: Boolean) = preferences.edit().putBoolean(MARKETING_EMAILS, enabled).apply()

    private companion object {
        const val PREFERENCES = "reader_settings"
        const val READER_PREFERENCES = "reader_preferences"
        const val AUTO_DOWNLOAD = "automatically_download_issues"
        const val DELIVERY_EMAILS = "delivery_email_notification"
        const val MARKETING_EMAILS = "marketing_email_notification"
    }
}
