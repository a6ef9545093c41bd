/*
 * Declares reader preferences as readable properties, and most of them have a matching save
 * method. readingModes, the has* flags and isUserLogged have no setter here. defaultReadingMode is
 * read as an Int but saved as a ReadMode, so callers have to convert between the two.
 */
package app.interactor

import com.calnovo.sdk.presentation.reader.view.custom.AutoDeleteMode
import com.calnovo.sdk.presentation.reader.view.custom.ReadMode

interface ReaderSettings {
    val defaultReadingMode: Int
    val readingModes: Array<String>?
    val enableThumbnailNavigation: Boolean
    val downloadUsingCellular: Boolean
    val autoDeleteMode: AutoDeleteMode
    val automaticallyDownloadIssues: Boolean

    val hasDeliveryEmailNotification: Boolean
    val hasMarketingEmailNotification: Boolean
    val deliveryEmailNotification: Boolean
    val marketingEmailNotification: Boolean
    val isUserLogged: Boolean

    fun saveDefaultReadingMode(readingMode: ReadMode)
    fun saveEnableThumbnailNavigation(enableThumbnails: Boolean)
    fun saveDownloadUsingCellular(allowDownloadUsingCellular: Boolean)
    fun saveAutomaticallyDownloadIssues(automaticallyDownload: Boolean)
    fun saveAutoDeleteMode(autoDeleteMode: AutoDeleteMode)
    fun saveDeliveryEmailNotification(enabled: Boolean)
    fun saveMarketingEmailNotification(enabled: Boolean)
}
