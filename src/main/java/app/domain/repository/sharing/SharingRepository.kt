/*
 * The sharing contract: magazine links are shared directly, and articles are shared through share
 * listeners handed to the SDK configuration.
 */
package app.domain.repository.sharing

import app.toc.model.IssueShareLink
import com.calnovo.sdk.CalnovoConfiguration

/**
 * Shares magazines and articles as deep links.
 */
interface SharingRepository {
    fun shareMagazineLink(shareMagazineData: IssueShareLink)

    fun getBranchShareArticleListener(): CalnovoConfiguration.ShareListener

    fun getShareExternalArticleListener(): CalnovoConfiguration.ShareListener
}
