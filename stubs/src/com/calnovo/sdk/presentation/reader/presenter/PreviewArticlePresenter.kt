// Stand-in for the reader SDK's preview-article presenter: loads the previewed article's stories from the
// SDK's backend, opens the text tools, keeps the screen brightness and reports the paywall to the app's trackers.
package com.calnovo.sdk.presentation.reader.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calnovo.sdk.CalnovoPro
import com.calnovo.sdk.R
import com.calnovo.sdk.domain.model.external.PreviewArticleInformation
import com.calnovo.sdk.presentation.reader.view.BaseHtmlReaderContract
import com.calnovo.sdk.presentation.reader.view.PreviewArticleContract
import com.calnovo.sdk.presentation.reader.view.activity.BaseHtmlReaderActivity
import kotlin.concurrent.thread

class PreviewArticlePresenter(
    private val view: BaseHtmlReaderContract.View,
    private val info: PreviewArticleInformation,
    private val sdk: CalnovoPro
) : PreviewArticleContract.Presenter {

    override fun loadStories() {
        thread {
            val stories = sdk.engine.stories(info.issueId).filter { it.id == info.id }
            Handler(Looper.getMainLooper()).post { view.loadStories(ArrayList(stories)) }
        }
    }

    override fun onTextToolsClicked() {
        view.trackOnTextToolsClicked()
        view.showTextTools()
    }

    override fun saveScreenBrightnessValue(value: Int) {
        sdk.context.getSharedPreferences(BaseHtmlReaderActivity.READER_PREFERENCES, Context.MODE_PRIVATE).edit()
            .putInt(BaseHtmlReaderActivity.KEY_BRIGHTNESS, value).apply()
    }

    /** Nothing is held open for a preview. */
    override fun closeArticle() = Unit

    override fun trackEventPaywall(info: PreviewArticleInformation) {
        val res = sdk.context.resources
        val params = mapOf(
            res.getString(R.string.zsdk_an_param_article_id) to info.id.toString(),
            res.getString(R.string.zsdk_an_param_issue_id) to info.issueId.toString(),
            res.getString(R.string.zsdk_an_param_publication_id) to info.publicationId.toString()
        )
        sdk.configuration.trackers.forEach { it.trackEvent(res.getString(R.string.zsdk_an_screen_paywall), params) }
    }
}
