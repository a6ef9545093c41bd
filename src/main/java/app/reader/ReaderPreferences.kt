package app.reader

import com.calnovo.sdk.presentation.reader.view.custom.AutoDeleteMode
import com.calnovo.sdk.presentation.reader.view.custom.ReadMode

/**
 * Represents reader preferences and all the options that the user may change in order to achieve it.
 */

interface ReaderPreferences {

    /**
     * Saves the default reading mode by user selection.
     *
     * @param readingMode representing the default reading mode.
     */
    fun saveDefaultReadingMode(readingMode: Int)

    /**
     * Get the default reading mode.
     *
     * @return a [Int] representing the default reading mode.
     */
    fun getDefaultReadingMode(): Int

    /**
     * Get the default reading mode precise for the Android-ReaderSDK.
     *
     * @return a [ReadMode] representing the default reading mode.
     */
    fun getDefaultReadingModeForReaderSDK(): ReadMode

    /**
     * Get the boolean representation of the downloading issues over cellular networks.
     *
     * @return a [Boolean] representing the status of downloading issues over cellular networks.
     */
    fun canDownloadUsingCellular(): Boolean

    /**
     * Cleans up the reader preferences.
     */
    fun cleanUpPreferences(): Boolean

    /**
     * Saves the status of downloading over cellular networks to the Preferences of the device.
     *
     * @param canDownloadUsingCellular representing the status of downloading issues over cellular networks.
     */
    fun saveDownloadUsingCellular(canDownloadUsingCellular: Boolean)

    /**
     * Saves the enable thumbnail navigation in stories to the Preferences of the device.
     *
     * @param enableThumbnailNavigation if thumbnail navigation is enabled.
     */
    fun saveEnableThumbnailNavigation(enableThumbnailNavigation: Boolean)

    /**
     * Get the boolean representation of the enable thumbnail navigation
     *
     * @return a [Boolean] of the enable thumbnail navigation
     */
    fun shouldEnableThumbnailNavigation(): Boolean

    /**
     * Gets the [AutoDeleteMode] used to automatically delete issues.
     */
    fun getAutoDeleteMode() : AutoDeleteMode
}
