// Stand-in for the reader SDK's graph (ApplicationComponentSingleton, its ApplicationComponent) and the
// preview reader's component and module: the preview presenter over the initialized SDK.
package com.calnovo.sdk.presentation.dagger

import com.calnovo.sdk.CalnovoPro
import com.calnovo.sdk.presentation.dagger.component.ApplicationComponent

object ApplicationComponentSingleton {
    val applicationComponent: ApplicationComponent = object : ApplicationComponent {
        override fun calnovoPro(): CalnovoPro = CalnovoPro.sdk()
    }
}
