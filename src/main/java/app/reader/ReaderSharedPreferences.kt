/*
 * Keeps the reader's settings in one SharedPreferences instance, one key each: default reading
 * mode, cellular downloads, thumbnail navigation and auto-delete mode. Every setter writes through
 * apply(), which returns at once and writes in the background, while cleanUpPreferences uses
 * commit() and returns whether the write succeeded. The reading mode is kept as an Int and mapped
 * back to a ReadMode by index, and the auto-delete mode is kept as its enum name.
 */
package app.reader

import android.content.SharedPreferences
import com.calnovo.sdk.presentation.reader.view.custom.AutoDeleteMode
import com.calnovo.sdk.presentation.reader.view.custom.ReadMode

/**
 * [ReaderPreferences] kept in the device's shared preferences; a reading mode is stored as the
 * ordinal of its [ReadMode].
 */
class ReaderSharedPreferences(private val sharedPreferences: SharedPreferences) : ReaderPreferences {

    override fun saveDefaultReadingMode(readingMode: Int) {
        sharedPreferences.edit().putInt(KEY_READING_MODE, readingMode).apply()
    }

    /**
     * With nothing saved, this returns ReadMode.PDF's ordinal.
     */
    override fun getDefaultReadingMode() = sharedPreferences.getInt(KEY_READING_MODE, ReadMode.PDF.ordinal)

    /**
     * A stored index outside ReadMode.values(), such as -1 or one past the last mode, falls back
     * to PDF instead of throwing.
     */
    override fun getDefaultReadingModeForReaderSDK() = ReadMode.values().getOrElse(getDefaultReadingMode()) { ReadMode.PDF }

    /**
     * Defaults to true when never saved.
     */
    override fun canDownloadUsingCellular() = sharedPreferences.getBoolean(KEY_CELLULAR, true)

    /**
     * clear() removes every key in this preferences file, not only the four below.
     */
    override fun cleanUpPreferences() = sharedPreferences.edit().clear().commit()

    override fun saveDownloadUsingCellular(canDownloadUsingCellular: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_CELLULAR, canDownloadUsingCellular).apply()
    }

    override fun saveEnableThumbnailNavigation(enableThumbnailNavigation: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_THUMBNAILS, enableThumbnailNavigation).apply()
    }

    /**
     * Defaults to true when never saved.
     */
    override fun shouldEnableThumbnailNavigation() = sharedPreferences.getBoolean(KEY_THUMBNAILS, true)

    /** Kept as its mode's name, where [getAutoDeleteMode] reads it. */
    fun saveAutoDeleteMode(autoDeleteMode: AutoDeleteMode) {
        sharedPreferences.edit().putString(KEY_AUTO_DELETE, autoDeleteMode.name).apply()
    }

    /**
     * A missing key (null) or a stored name that no AutoDeleteMode has both give NEVER.
     */
    override fun getAutoDeleteMode() =
        AutoDeleteMode.values().firstOrNull { it.name == sharedPreferences.getString(KEY_AUTO_DELETE, null) } ?: AutoDeleteMode.NEVER

    private companion object {
        const val KEY_READING_MODE = "reader_default_reading_mode"
        const val KEY_CELLULAR = "reader_download_using_cellular"
        const val KEY_THUMBNAILS = "reader_thumbnail_navigation"
        const val KEY_AUTO_DELETE = "reader_auto_delete_mode"
    }
}
