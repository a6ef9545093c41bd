// Stand-in for the reader SDK's preview reader component (Dagger) and the ApplicationComponent it depends on.
package com.calnovo.sdk.presentation.dagger.component

import com.calnovo.sdk.CalnovoPro
import com.calnovo.sdk.presentation.dagger.module.PreviewArticleReaderModule
import com.calnovo.sdk.presentation.reader.view.activity.PreviewArticleReaderActivity
import dagger.Component

interface ApplicationComponent {
    fun calnovoPro(): CalnovoPro
}

@Component(dependencies = [ApplicationComponent::class], modules = [PreviewArticleReaderModule::class])
interface PreviewArticleReaderComponent {
    fun inject(activity: PreviewArticleReaderActivity)
}
