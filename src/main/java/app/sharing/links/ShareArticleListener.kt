/*
 * Handles an article-share click by asking ShareLinkManager for a Branch short link. When the
 * callback reports no error, it wraps that URL in a plain-text send intent and opens the system
 * chooser.
 */
package app.sharing.links

import android.content.Context
import com.calnovo.sdk.CalnovoConfiguration
import com.calnovo.sdk.presentation.reader.model.ShareArticleData
import io.branch.referral.Branch.BranchLinkCreateListener
import io.branch.referral.BranchError

internal class ShareArticleListener(
    private val shareLinkManager: ShareLinkManager
) : CalnovoConfiguration.ShareListener {

    override fun onShareArticleClick(context: Context, data: ShareArticleData) {
        shareLinkManager.createShareArticleDeepLinkUrl(context, data, ShareArticleLinkCallback(context, data))
    }

    private inner class ShareArticleLinkCallback(val context: Context, val shareArticleData: ShareArticleData) :
        BranchLinkCreateListener {

        override fun onLinkCreate(url: String?, error: BranchError?) {
            // On error nothing is shown. The URL is force-unwrapped, so a successful callback must
            // deliver a non-null URL.
            if (error == null) {
                shareLinkManager.createSendIntentChooser(
                    context,
                    shareLinkManager.getShareArticleDeepLinkIntent(
                        context,
                        url!!,
                        shareArticleData.articleName,
                        shareArticleData.issueName,
                        shareArticleData.publicationName
                    )
                )
            }
        }
    }
}
