/*
 * Builds Branch short links for sharing articles and magazine issues, then turns each returned URL
 * into an ACTION_SEND plain-text intent shown through a chooser. For articles, the stored sharing
 * origin picks between an "explore" and a "reader" deep-link path. Each path has its own redirect
 * URL template from ConfigurationRepository and its own analytics action; magazine shares use an
 * "issueProfile" path. Link creation reports back through a BranchLinkCreateListener, and only
 * that callback builds the intent and starts the chooser. Analytics calls are made right after the
 * link request, independent of whether the callback later succeeds. External articles bypass
 * Branch and share their own URL directly.
 */
package app.sharing.links

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import app.configuration.ConfigurationRepository
import app.toc.model.IssueShareLink
import app.domain.repository.sharing.SharingOrigin
import app.domain.repository.sharing.SharingOriginRepository
import app.domain.repository.sharing.SharingRepository
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import com.calnovo.sdk.CalnovoConfiguration
import com.calnovo.sdk.presentation.reader.model.ShareArticleData
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch.BranchLinkCreateListener
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties

/**
 * The constructor context is used only by shareMagazineLink. Article shares use the context passed
 * in by the caller.
 */
class ShareLinkManager(
    private val configurationRepository: ConfigurationRepository,
    private val sharingOriginRepository: SharingOriginRepository,
    private val calnovoAnalyticsRepository: AnalyticsRepository,
    private val context: Context
) : SharingRepository {

    /**
     * SEARCH and TOC map to single-article (reader) links. Every other origin, including the OTHER
     * fallback, maps to explore links.
     */
    private fun getSharingTypeForOrigin(): SharingType {
        return when (sharingOriginRepository.getCurrentSharingOrigin()) {
            SharingOrigin.SEARCH, SharingOrigin.TOC -> SharingType.SingleArticleType
            else -> SharingType.ExploreArticleType
        }
    }

    internal fun createShareArticleDeepLinkUrl(
        context: Context,
        data: ShareArticleData,
        callback: BranchLinkCreateListener
    ) {
        // In both branches the link request is issued before tracking, and tracking does not wait
        // for the callback result.
        when (getSharingTypeForOrigin()) {
            SharingType.ExploreArticleType -> {
                createExploreArticleDeepLink(
                    context,
                    data.articleName,
                    data.issueId,
                    data.articleId,
                    data.articleThumbnail,
                    configurationRepository.getShareRedirectUrl(),
                    callback
                )
                trackShareArticle(data)
            }
            SharingType.SingleArticleType -> {
                createSingleArticleDeepLink(
                    context,
                    data.articleName,
                    data.issueId,
                    data.articleId,
                    data.articleThumbnail,
                    configurationRepository.getShareRedirectSinglearticleUrl(),
                    callback
                )
                trackShareSingleArticle(data)
            }
        }
    }

    private fun createShareMagazineDeepLinkUrl(
        context: Context,
        issueShareLink: IssueShareLink,
        callback: BranchLinkCreateListener
    ) {
        createMagazineDeepLink(
            context,
            issueShareLink.publicationName,
            issueShareLink.issueId,
            issueShareLink.publicationId,
            configurationRepository.getShareRedirectMagazineUrl(),
            callback
        )
        trackShareMagazine(issueShareLink)
    }

    private fun getMagazineUrl(urlTemplate: String, issueId: String): String {
        return urlTemplate.replace("ISSUEID", issueId)
    }

    private fun createMagazineDeepLink(
        context: Context,
        publicationName: String,
        issueId: Int,
        publicationId: Int,
        urlTemplate: String? = null,
        callback: BranchLinkCreateListener
    ) {
        val resources = context.resources
        val strIssueId = issueId.toString()
        val strPublicationId = publicationId.toString()
        val deeplinkScheme = resources.getString(R.string.deeplink_scheme)
        // For issueId 42 and publicationId 7 the identifier is
        // "issueProfile/?issueId=42&publicationId=7", with a slash before the query that
        // deeplink_url lacks.
        val branchUniversalObject = BranchUniversalObject()
            .setCanonicalIdentifier(
                "issueProfile/" +
                        "?issueId=$strIssueId" +
                        "&publicationId=$strPublicationId"
            )
            .setTitle(
                resources.getString(R.string.share_magazine_subject, publicationName, resources.getString(R.string.application_name))
            )
        branchUniversalObject.contentMetadata.customMetadata.also {
            it["deeplink_url"] =
                    "$deeplinkScheme://$deeplinkScheme.com/issueProfile" +
                            "?issueId=$strIssueId" +
                            "&publicationId=$strPublicationId"
        }

        // Feature and channel are fixed values here, whatever app the user later picks in the
        // chooser.
        val linkProperties = LinkProperties()
            .setFeature("sharing")
            .setChannel("mail")

        // A null or empty template adds no redirect control parameters, so only the Branch
        // object's own data shapes the link.
        urlTemplate?.takeIf { it.isNotEmpty() }
            ?.also {
                val magazineUrl = getMagazineUrl(it, issueId.toString())
                // The same substituted URL goes to the desktop, Android and iOS redirect keys.
                linkProperties.addControlParameter("\$desktop_url", magazineUrl)
                linkProperties.addControlParameter("\$android_url", magazineUrl)
                linkProperties.addControlParameter("\$ios_url", magazineUrl)
            }

        // The short URL, or an error, is delivered to the callback, not returned here.
        branchUniversalObject.generateShortUrl(context, linkProperties, callback)
    }

    private fun createExploreArticleDeepLink(
        context: Context,
        articleName: String,
        issueId: Int,
        articleId: Int,
        articleThumbnail: String,
        urlTemplate: String? = null,
        callback: BranchLinkCreateListener
    ) {
        val resources = context.resources
        val strIssueId = issueId.toString()
        val strArticleId = articleId.toString()
        val deeplinkScheme = resources.getString(R.string.deeplink_scheme)
        // For issueId 42 and articleId 9 this is
        // "<scheme>://<scheme>.com/explore?issueId=42&articleId=9".
        val deeplinkUrl =
            "$deeplinkScheme://$deeplinkScheme.com/explore" +
                    "?issueId=$strIssueId" +
                    "&articleId=$strArticleId"

        // The canonical identifier here is "explore?issueId=…&articleId=…", with no slash before
        // the query, unlike the magazine identifier.
        createArticleDeepLink(
            context,
            articleName,
            issueId,
            articleId,
            articleThumbnail,
            urlTemplate,
            "explore" +
                    "?issueId=$strIssueId" +
                    "&articleId=$strArticleId",
            deeplinkUrl, callback
        )
    }

    /**
     * Same as createExploreArticleDeepLink, but uses the "reader" path and is reached for SEARCH
     * and TOC origins.
     */
    private fun createSingleArticleDeepLink(
        context: Context,
        articleName: String,
        issueId: Int,
        articleId: Int,
        articleThumbnail: String,
        urlTemplate: String? = null,
        callback: BranchLinkCreateListener
    ) {
        val resources = context.resources
        val strIssueId = issueId.toString()
        val strArticleId = articleId.toString()
        val deeplinkScheme = resources.getString(R.string.deeplink_scheme)
        val deeplinkUrl =
            "$deeplinkScheme://$deeplinkScheme.com/reader" +
                    "?issueId=$strIssueId" +
                    "&articleId=$strArticleId"

        createArticleDeepLink(
            context,
            articleName,
            issueId,
            articleId,
            articleThumbnail,
            urlTemplate,
            "reader" +
                    "?issueId=$strIssueId" +
                    "&articleId=$strArticleId",
            deeplinkUrl, callback
        )
    }

    private fun getArticleUrl(urlTemplate: String, issueId: String, articleId: String): String {
        return urlTemplate
            .replace("ISSUE_ID", issueId)
            .replace("ARTICLE_ID", articleId)
    }

    /**
     * Shared builder for both article paths. issueId and articleId are used here only for template
     * substitution, since the identifier and deeplink_url arrive already built.
     */
    private fun createArticleDeepLink(
        context: Context,
        articleName: String,
        issueId: Int,
        articleId: Int,
        articleThumbnail: String,
        urlTemplate: String? = null,
        canonicalIdentifier: String,
        deeplinkUrl: String,
        callback: BranchLinkCreateListener
    ) {
        val resources = context.resources
        val branchUniversalObject = BranchUniversalObject()
            .setCanonicalIdentifier(canonicalIdentifier)
            .setTitle(
                resources.getString(
                    com.calnovo.sdk.R.string.zsdk_share_article_subject,
                    articleName,
                    resources.getString(R.string.application_name)
                )
            )
            .setContentImageUrl(articleThumbnail)

        branchUniversalObject.contentMetadata.customMetadata.also {
            it["deeplink_url"] = deeplinkUrl
        }

        val linkProperties = LinkProperties()
            .setFeature("sharing")
            .setChannel("mail")

        urlTemplate?.takeIf { it.isNotEmpty() }
            ?.also {
                val articleUrl = getArticleUrl(it, issueId.toString(), articleId.toString())
                linkProperties.addControlParameter("\$desktop_url", articleUrl)
                linkProperties.addControlParameter("\$android_url", articleUrl)
                linkProperties.addControlParameter("\$ios_url", articleUrl)
            }

        branchUniversalObject.generateShortUrl(context, linkProperties, callback)
    }

    /**
     * Both link creation and the chooser use the manager's constructor context, not a
     * caller-supplied one.
     */
    override fun shareMagazineLink(shareMagazineData: IssueShareLink) {
        createShareMagazineDeepLinkUrl(context, shareMagazineData, object : BranchLinkCreateListener {
            override fun onLinkCreate(url: String?, error: BranchError?) {
                // Errors are silently dropped: no chooser opens and nothing retries.
                if (error == null) {
                    createSendIntentChooser(
                        context,
                        getShareMagazineDeepLinkIntent(
                            context,
                            url!!,
                            shareMagazineData.publicationName,
                            shareMagazineData.issueName
                        )
                    )
                }
            }
        })
    }

    /**
     * The body has the SDK intro line with the app name, a blank line, then article, publication,
     * issue and URL on separate lines. Publication comes before issue even though the parameters
     * are ordered the other way.
     */
    private fun createTextBody(
        resources: Resources,
        url: String,
        articleName: String,
        issueName: String,
        publicationName: String
    ): String {
        var result = resources.getString(com.calnovo.sdk.R.string.zsdk_share_article_body, resources.getString(R.string.application_name))
        result += "\n\n$articleName"
        result += "\n$publicationName"
        result += "\n$issueName"
        result += "\n$url"

        return result
    }

    /**
     * The body has the intro with the app name, a formatted issue line, a formatted publication
     * line and the URL, each on its own line with no blank line between.
     */
    private fun createTextBodyForMagazineProfile(
        resources: Resources,
        url: String,
        issueName: String,
        publicationName: String
    ): String {
        var result = resources.getString(R.string.share_magazine_text, resources.getString(R.string.application_name))
        result += "\n" + resources.getString(com.calnovo.sdk.R.string.share_magazine_issue, issueName)
        result += "\n" + resources.getString(com.calnovo.sdk.R.string.share_magazine_publication, publicationName)
        result += "\n" + url
        return result
    }

    private fun getShareMagazineDeepLinkIntent(
        context: Context,
        url: String,
        publicationName: String,
        issueName: String
    ): Intent {
        val resources = context.resources
        return Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_SUBJECT,
                resources.getString(
                    R.string.share_magazine_subject,
                    publicationName,
                    resources.getString(R.string.application_name)
                )
            )
            putExtra(
                Intent.EXTRA_TEXT,
                createTextBodyForMagazineProfile(resources, url, issueName, publicationName)
            )
            type = "text/plain"
        }
    }

    /**
     * Both names must be non-null to get a subject and the full magazine body. If either is null,
     * the inner or outer let yields null and the elvis branch puts only the store link as text.
     */
    private fun getShareToPlayStoreIntent(
        appId: String,
        issueName: String? = null,
        publicationName: String? = null
    ): Intent {
        return Intent().apply {
            val appLink = "https://play.google.com/store/apps/details?id=$appId"
            action = Intent.ACTION_SEND
            issueName?.let { issueTitle ->
                publicationName?.let { publication ->
                    val resources = context.resources
                    putExtra(
                        Intent.EXTRA_SUBJECT,
                        resources.getString(
                            R.string.share_magazine_subject,
                            publication,
                            resources.getString(R.string.application_name)
                        )
                    )
                    putExtra(
                        Intent.EXTRA_TEXT,
                        createTextBodyForMagazineProfile(resources, appLink, issueTitle, publication)
                    )
                }
            } ?: putExtra(Intent.EXTRA_TEXT, appLink)
            type = "text/plain"
        }
    }

    /**
     * The SDK string is formatted with the app name, article and author, followed by a blank line
     * and the external URL.
     */
    private fun createTextBodyForExternalArticle(
        resources: Resources,
        externalUrl: String,
        articleName: String,
        authorName: String
    ): String {
        var result = resources.getString(
            com.calnovo.sdk.R.string.zsdk_share_external_article_body,
            resources.getString(R.string.application_name),
            articleName,
            authorName
        )
        result += "\n\n$externalUrl"
        return result
    }

    private fun getShareExternalArticleIntent(
        context: Context,
        articleName: String,
        authorName: String,
        externalUrl: String
    ): Intent {
        val resources = context.resources
        return Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_SUBJECT,
                resources.getString(com.calnovo.sdk.R.string.zsdk_share_external_article_subject, resources.getString(R.string.application_name))
            )
            putExtra(Intent.EXTRA_TEXT, createTextBodyForExternalArticle(resources, externalUrl, articleName, authorName))
            type = "text/plain"
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the chooser start from a non-Activity context such as the
     * manager's constructor context.
     */
    internal fun createSendIntentChooser(context: Context, intent: Intent?) {
        Intent.createChooser(intent, context.resources.getText(R.string.send_button)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also {
            context.startActivity(it)
        }
    }

    /**
     * Called by ShareArticleListener once its Branch callback succeeds, with the short URL and the
     * article's names.
     */
    internal fun getShareArticleDeepLinkIntent(
        context: Context,
        url: String,
        articleName: String,
        issueName: String,
        publicationName: String
    ): Intent {
        val resources = context.resources
        return Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_SUBJECT,
                resources.getString(
                    com.calnovo.sdk.R.string.zsdk_share_article_subject,
                    articleName,
                    resources.getString(R.string.application_name)
                )
            )
            putExtra(Intent.EXTRA_TEXT, createTextBody(resources, url, articleName, issueName, publicationName))
            type = "text/plain"
        }
    }

    /**
     * Each call returns a new listener bound to this manager. That listener routes clicks through
     * the origin-based Branch link flow.
     */
    override fun getBranchShareArticleListener(): CalnovoConfiguration.ShareListener {
        return ShareArticleListener(this)
    }

    override fun getShareExternalArticleListener(): CalnovoConfiguration.ShareListener {
        return object : CalnovoConfiguration.ShareListener {
            override fun onShareArticleClick(context: Context, data: ShareArticleData) {
                // Both the author and the external URL must be present, otherwise the click does
                // nothing. The orEmpty calls below therefore never substitute an empty string.
                if (data.authorName != null && data.externalUrl != null) {
                    createSendIntentChooser(
                        context,
                        getShareExternalArticleIntent(
                            context,
                            data.articleName,
                            data.authorName.orEmpty(),
                            data.externalUrl.orEmpty()
                        )
                    )
                }
            }
        }
    }

    /**
     * Explore shares record publication, issue and article ids under the featured-article action.
     * The SparseArray keys are string resource ids.
     */
    private fun trackShareArticle(data: ShareArticleData) {
        calnovoAnalyticsRepository.trackAction(
            actionResId = com.calnovo.sdk.R.string.zsdk_an_action_share_featured_article,
            container = android.util.SparseArray<String>(3).apply {
                put(R.string.an_param_publication_id, data.publicationId.toString())
                put(R.string.an_param_issue_id, data.issueId.toString())
                put(R.string.an_param_article_id, data.articleId.toString())
            }
        )
    }

    /**
     * Single-article shares record the same three ids plus the article name, under a separate
     * action.
     */
    private fun trackShareSingleArticle(data: ShareArticleData) {
        calnovoAnalyticsRepository.trackAction(
            actionResId = com.calnovo.sdk.R.string.zsdk_an_action_share_single_article,
            container = android.util.SparseArray<String>(4).apply {
                put(R.string.an_param_publication_id, data.publicationId.toString())
                put(R.string.an_param_issue_id, data.issueId.toString())
                put(R.string.an_param_article_id, data.articleId.toString())
                put(R.string.an_param_article_name, data.articleName)
            }
        )
    }

    /**
     * Magazine shares use trackClick rather than trackAction, and record the publication name
     * alongside the ids.
     */
    private fun trackShareMagazine(issueShareLink: IssueShareLink) {
        calnovoAnalyticsRepository.trackClick(
            actionResId = com.calnovo.sdk.R.string.zsdk_an_action_share_issue_profile,
            container = android.util.SparseArray<String>(3).apply {
                put(R.string.an_param_publication_id, issueShareLink.publicationId.toString())
                put(R.string.an_param_issue_id, issueShareLink.issueId.toString())
                put(com.calnovo.sdk.R.string.an_param_publication_name, issueShareLink.publicationName)
            }
        )
    }
}
