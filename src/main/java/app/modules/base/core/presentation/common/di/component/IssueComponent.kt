/*
 * Dagger component at activity scope for the magazine profile screen. It takes the bindings
 * exposed by ApplicationComponent and combines the activity, issue, store-services and purchase
 * modules to fill MagazineProfileActivity's injected members. Because IssueModule has a
 * constructor argument, an instance of it must be passed to the component's builder before build.
 */
package app.modules.base.core.presentation.common.di.component

import app.modules.base.core.presentation.common.di.module.IssueModule
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ActivityModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.MagazineProfileActivity
import app.purchase.di.PurchaseModule
import dagger.Component

@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class, IssueModule::class, StoreServicesModule::class, PurchaseModule::class])
interface IssueComponent {
    fun inject(activity: MagazineProfileActivity)
}
