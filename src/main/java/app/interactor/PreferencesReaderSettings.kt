package app.interactor

import android.content.Context
import app.configuration.ConfigurationRepository
import app.user.UserManagerRepository
import com.calnovo.sdk.presentation.reader.view.custom.AutoDeleteMode
import com.calnovo.sdk.presentation.reader.view.custom.ReadMode

/**
 * [ReaderSettings] kept in the app's private preferences.
 */
class PreferencesReaderSettings(
    context: Context,
    private val configurationRepository: ConfigurationRepository,
    private val userManagerRepository: UserManagerRepository
) : ReaderSettings {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override val defaultReadingMode: Int
        get() = preferences.getInt(READING_MODE, 0)
    override val readingModes: Array<String>?
        get() = configurationRepository.getReadingModeLabels().toTypedArray().takeIf { it.isNotEmpty() }
    override val enableThumbnailNavigation: Boolean
        get() = preferences.getBoolean(THUMBNAILS, true)
    override val downloadUsingCellular: Boolean
        get() = preferences.getBoolean(CELLULAR, false)
    override val autoDeleteMode: AutoDeleteMode
        get() = AutoDeleteMode.valueOf(preferences.getString(AUTO_DELETE, null) ?: AutoDeleteMode.NEVER.name)
    override val automaticallyDownloadIssues: Boolean
        get() = preferences.getBoolean(AUTO_DOWNLOAD, false)
    override val hasDeliveryEmailNotification: Boolean
        get() = configurationRepository.isDeliveryEmailsAllowed()
    override val hasMarketingEmailNotification: Boolean
        get() = configurationRepository.isMarketingEmailsAllowed()
    override val isUserLogged: Boolean
        get() = userManagerRepository.isUserLogged()

    override fun saveDefaultReadingMode(readingMode: ReadMode) =
        preferences.edit().putInt(READING_MODE, readingMode.ordinal).apply()

    override fun saveEnableThumbnailNavigation(enableThumbnails: Boolean) =
        preferences.edit().putBoolean(THUMBNAILS, enableThumbnails).apply()

    override fun saveDownloadUsingCellular(allowDownloadUsingCellular: Boolean) =
        preferences.edit().putBoolean(CELLULAR, allowDownloadUsingCellular).apply()

    override fun saveAutomaticallyDownloadIssues(automaticallyDownload: Boolean) =
        preferences.edit().putBoolean(AUTO_DOWNLOAD, automaticallyDownload).apply()

    override fun saveAutoDeleteMode(autoDeleteMode: AutoDeleteMode) =
        preferences.edit().putString(AUTO_DELETE, autoDeleteMode.name).apply()

    private companion object {
        const val PREFERENCES = "reader_settings"
        const val READING_MODE = "default_reading_mode"
        const val THUMBNAILS = "thumbnail_navigation"
        const val CELLULAR = "download_using_cellular"
        const val AUTO_DELETE = "auto_delete_mode"
        const val AUTO_DOWNLOAD = "automatically_download_issues"
    }
}
