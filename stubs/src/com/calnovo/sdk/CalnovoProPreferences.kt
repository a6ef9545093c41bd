// Stand-in for the reader SDK's run-time preferences (com.calnovo.sdk.CalnovoProPreferences): the
// options the app may change after start-up, its listeners and the "thank you for reading" action.
package com.calnovo.sdk

import androidx.annotation.StringRes
import com.calnovo.sdk.presentation.reader.view.custom.AutoDeleteMode
import com.calnovo.sdk.presentation.reader.view.custom.ReadMode

class CalnovoProPreferences(configuration: CalnovoConfiguration) {

    data class IssueViewIdentifier(val issueId: Int, val publicationId: Int)

    class ThankYouForReadingAction(
        @StringRes val buttonText: Int,
        val action: (IssueViewIdentifier) -> Unit,
        @StringRes val successText: Int
    )

    var isDownloadAllowed = configuration.allowMobileDataDownloads
    var isNotificationsEnabled = configuration.isNotificationsEnabled
    var isThumbnailsNavigationEnabled = configuration.isThumbnailsNavigationEnabled
    var defaultReaderMode: ReadMode = configuration.defaultReaderMode
    var autoDeleteMode: AutoDeleteMode = configuration.defaultAutoDeleteMode
    var isTTSEnabled = configuration.isTTSEnabled
    var shareActionListener = configuration.shareListener
    var shareExternalArticleActionListener = configuration.shareExternalArticleListener
    var conversionBoxListener = configuration.conversionBoxListener
    var paywallConversionButtonListener = configuration.paywallConversionButtonListener
    var thankYouForReadingAction: ThankYouForReadingAction? = null
        private set

    fun setThankYouForReadingButtonAction(
        @StringRes buttonText: Int,
        action: (IssueViewIdentifier) -> Unit,
        @StringRes successText: Int
    ) {
        thankYouForReadingAction = ThankYouForReadingAction(buttonText, action, successText)
    }
}
