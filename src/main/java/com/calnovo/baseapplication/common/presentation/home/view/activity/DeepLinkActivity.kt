package com.calnovo.baseapplication.common.presentation.home.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.audiencemedia.app286.R

/**
 * Opens the app's own links (`<deeplink_scheme>://<deeplink_scheme>.com/{issueProfile|explore|reader}?issueId=…
 * &publicationId=…|articleId=…`, as shared and as the storefront's deep-link banners give them) on the home screen,
 * with the extras it reads: the Explore tab for an explore link, the issue, the publication and the article.
 */
class DeepLinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no link in the intent, nothing starts and the activity only finishes.
        intent?.data?.let { link ->
            fun id(name: String) = link.getQueryParameter(name)?.toIntOrNull()
            // CLEAR_TOP closes what sits above a home screen already in this task instead of
            // stacking a second one over it.
            startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).apply {
                if (link.lastPathSegment == "explore") putExtra("TAB_MENU_ID_EXTRA", R.id.menu_explore)
                id("issueId")?.let { putExtra("ISSUE_ID", it) }
                id("publicationId")?.let { putExtra("publication_id", it) }
                id("articleId")?.let { putExtra("FEATURED_ARTICLE_ID", it) }
            })
        }
        // Always finishes, so this activity never stays in the back stack.
        finish()
    }
}
