// Stand-in for the reader SDK's page renderer (its reader activity): a plain screen that shows which
// issue, page, story or article is open, lets the user bookmark it (posting the sticky BookmarkEvent),
// offers the "thank you for reading" action the app set, and, for an article of an issue that is not
// downloaded, the conversion box the app listens to.
package com.calnovo.sdk.presentation.reader.view.activity

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.calnovo.sdk.CalnovoPro
import com.calnovo.sdk.CalnovoProPreferences
import com.calnovo.sdk.domain.model.external.ArticleInformation
import com.calnovo.sdk.presentation.reader.event.BookmarkEvent
import org.greenrobot.eventbus.EventBus

class ReaderActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdk = CalnovoPro.sdk()
        val issueId = intent.getIntExtra(EXTRA_ISSUE_ID, 0)
        val page = intent.getIntExtra(EXTRA_PAGE, -1).takeIf { it >= 0 }
        val storyId = intent.getIntExtra(EXTRA_STORY_ID, -1).takeIf { it >= 0 }
        val articleId = intent.getIntExtra(EXTRA_ARTICLE_ID, -1).takeIf { it >= 0 }
        val issue = sdk.engine.issueInformation(issueId)
        val publicationId = issue?.publicationId ?: 0
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply {
            text = "Issue $issueId" + when {
                page != null -> ", page $page"
                storyId != null -> ", story $storyId"
                articleId != null -> ", article $articleId"
                else -> ""
            }
        })
        if (sdk.configuration.isBookmarkEnabled && (page != null || storyId != null)) {
            layout.addView(Button(this).apply {
                text = "Bookmark"
                setOnClickListener {
                    if (page != null) sdk.engine.addPdfBookmark(issueId, page) else sdk.engine.addStoryBookmark(issueId, storyId!!)
                    EventBus.getDefault().postSticky(BookmarkEvent())
                }
            })
        }
        sdk.preferences.thankYouForReadingAction?.let { thankYou ->
            layout.addView(Button(this).apply {
                setText(thankYou.buttonText)
                setOnClickListener {
                    thankYou.action(CalnovoProPreferences.IssueViewIdentifier(issueId, publicationId))
                    Toast.makeText(this@ReaderActivity, thankYou.successText, Toast.LENGTH_SHORT).show()
                }
            })
        }
        val conversionBox = sdk.preferences.conversionBoxListener
        if (articleId != null && issue?.isFullDownloaded() != true && conversionBox != null) {
            layout.addView(Button(this).apply {
                text = "Read the full issue"
                setOnClickListener {
                    conversionBox.onConversionBoxClicked(
                        this@ReaderActivity,
                        ArticleInformation(issueId, publicationId, articleId, null, null, false),
                        true
                    )
                }
            })
        }
        setContentView(layout)
    }

    companion object {
        const val EXTRA_ISSUE_ID = "com.calnovo.sdk.EXTRA_ISSUE_ID"
        const val EXTRA_PAGE = "com.calnovo.sdk.EXTRA_PAGE"
        const val EXTRA_STORY_ID = "com.calnovo.sdk.EXTRA_STORY_ID"
        const val EXTRA_ARTICLE_ID = "com.calnovo.sdk.EXTRA_ARTICLE_ID"
    }
}
