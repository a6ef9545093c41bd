/*
 * This per-activity Dagger component serves the table-of-contents screen. It draws on
 * ApplicationComponent and on the activity, TOC-list and store-services modules to inject
 * TocListActivity.
 */
package app.shared.base.common.presentation.di.dagger.component

import app.shared.base.common.presentation.di.dagger.module.TocListModule
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ActivityModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.TocListActivity
import dagger.Component

@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class, TocListModule::class, StoreServicesModule::class])
interface TocListComponent {
    fun inject(activity: TocListActivity)

    companion object {
        // Returns the generated builder type itself, which has a setter for every module and for
        // the application component.
        fun builder(): DaggerTocListComponent.Builder = DaggerTocListComponent.builder()
    }
}
