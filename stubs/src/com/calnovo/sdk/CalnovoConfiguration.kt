// Stand-in for the reader SDK's configuration (com.calnovo.sdk.CalnovoConfiguration): the reader
// options, the app's listeners and trackers, set through its Builder.
package com.calnovo.sdk

import android.content.Context
import com.calnovo.sdk.domain.model.external.ArticleInformation
import com.calnovo.sdk.domain.model.external.PreviewArticleInformation
import com.calnovo.sdk.domain.tracking.ReaderTracker
import com.calnovo.sdk.presentation.reader.model.ShareArticleData
import com.calnovo.sdk.presentation.reader.view.custom.AutoDeleteMode
import com.calnovo.sdk.presentation.reader.view.custom.ReadMode

class CalnovoConfiguration private constructor(builder: Builder) {
    val isBookmarkEnabled = builder.bookmark
    val isNotificationsEnabled = builder.notifications
    val isTTSEnabled = builder.tts
    val allowMobileDataDownloads = builder.mobileData
    val isThumbnailsNavigationEnabled = builder.thumbnails
    val defaultReaderMode = builder.readerMode
    val defaultAutoDeleteMode = builder.autoDeleteMode
    val isPdfModeEnabled = builder.pdfMode
    val isTextModeEnabled = builder.textMode
    val shareListener = builder.shareListener
    val shareExternalArticleListener = builder.shareExternalArticleListener
    val conversionBoxListener = builder.conversionBoxListener
    val paywallConversionButtonListener = builder.paywallListener
    val trackers: List<ReaderTracker> = builder.trackers.toList()

    interface ShareListener {
        fun onShareArticleClick(context: Context, data: ShareArticleData)
    }

    interface ConversionBoxListener {
        fun onConversionBoxClicked(context: Context, info: ArticleInformation, openReader: Boolean)
    }

    interface PaywallConversionButtonListener {
        fun onPaywallConversionButtonClicked(context: Context, info: PreviewArticleInformation)
    }

    class Builder(val context: Context) {
        internal var bookmark = false
        internal var notifications = false
        internal var tts = false
        internal var mobileData = true
        internal var thumbnails = false
        internal var readerMode = ReadMode.PDF
        internal var autoDeleteMode = AutoDeleteMode.NEVER
        internal var pdfMode = true
        internal var textMode = true
        internal var shareListener: ShareListener? = null
        internal var shareExternalArticleListener: ShareListener? = null
        internal var conversionBoxListener: ConversionBoxListener? = null
        internal var paywallListener: PaywallConversionButtonListener? = null
        internal val trackers = mutableListOf<ReaderTracker>()

        fun enableBookmark(enable: Boolean) = apply { bookmark = enable }
        fun enableNotifications(enable: Boolean) = apply { notifications = enable }
        fun enableTTS(enable: Boolean) = apply { tts = enable }
        fun allowMobileDataDownloads(allow: Boolean) = apply { mobileData = allow }
        fun enableThumbnailsNavigation(enable: Boolean) = apply { thumbnails = enable }
        fun setDefaultReaderMode(mode: ReadMode) = apply { readerMode = mode }
        fun setDefaultAutoDeleteMode(mode: AutoDeleteMode) = apply { autoDeleteMode = mode }
        fun enablePdfMode(enable: Boolean) = apply { pdfMode = enable }
        fun enableTextMode(enable: Boolean) = apply { textMode = enable }
        fun enableShareStoryLink(listener: ShareListener?) = apply { shareListener = listener }
        fun enableShareExternalArticle(listener: ShareListener?) = apply { shareExternalArticleListener = listener }
        fun enableConversionBoxAction(listener: ConversionBoxListener) = apply { conversionBoxListener = listener }
        fun enablePaywallConversionButtonAction(listener: PaywallConversionButtonListener) =
            apply { paywallListener = listener }
        fun addTracker(tracker: ReaderTracker) = apply { trackers.add(tracker) }
        fun build() = CalnovoConfiguration(this)
    }
}
