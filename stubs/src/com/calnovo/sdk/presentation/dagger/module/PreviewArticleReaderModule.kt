// Stand-in for the reader SDK's preview reader module (Dagger): its presenter over the initialized SDK.
package com.calnovo.sdk.presentation.dagger.module

import com.calnovo.sdk.CalnovoPro
import com.calnovo.sdk.domain.model.external.PreviewArticleInformation
import com.calnovo.sdk.presentation.reader.presenter.PreviewArticlePresenter
import com.calnovo.sdk.presentation.reader.view.BaseHtmlReaderContract
import com.calnovo.sdk.presentation.reader.view.PreviewArticleContract
import dagger.Module
import dagger.Provides

@Module
class PreviewArticleReaderModule(private val view: BaseHtmlReaderContract.View, private val info: PreviewArticleInformation) {
    @Provides
    fun providePresenter(sdk: CalnovoPro): PreviewArticleContract.Presenter = PreviewArticlePresenter(view, info, sdk)
}
