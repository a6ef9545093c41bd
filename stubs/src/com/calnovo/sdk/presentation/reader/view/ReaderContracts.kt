// Stand-in for the reader SDK's HTML reader contracts (BaseHtmlReaderContract, PreviewArticleContract):
// what its reader screens and their presenters say to each other.
package com.calnovo.sdk.presentation.reader.view

import com.calnovo.sdk.domain.model.external.PreviewArticleInformation
import com.calnovo.sdk.presentation.reader.model.BaseStoryViewItem

interface BaseHtmlReaderContract {
    interface View {
        fun loadStories(stories: ArrayList<BaseStoryViewItem>)
        fun showTextTools()
        fun trackOnTextToolsClicked()
    }

    interface Presenter {
        fun loadStories()
        fun onTextToolsClicked()
        fun saveScreenBrightnessValue(value: Int)
        fun closeArticle()
    }
}

interface PreviewArticleContract {
    interface Presenter : BaseHtmlReaderContract.Presenter {
        fun trackEventPaywall(info: PreviewArticleInformation)
    }
}
