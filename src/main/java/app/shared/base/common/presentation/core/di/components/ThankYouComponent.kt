/*
 * This per-activity Dagger component serves the thank-you screen. It takes shared bindings from
 * ApplicationComponent and adds the activity, thank-you and store-services modules. Callers get
 * its builder, supply the modules and build it, then call inject to fill ThankYouActivity's
 * fields.
 */
package app.shared.base.common.presentation.core.di.components

import app.shared.base.common.presentation.core.di.modules.ThankYouModule
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ActivityModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.ThankYouActivity
import dagger.Component

@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class, ThankYouModule::class, StoreServicesModule::class])
interface ThankYouComponent {
    fun inject(activity: ThankYouActivity)

    companion object {
        // Returns the Dagger-generated builder, which has setters for the application component
        // and each module.
        fun builder(): DaggerThankYouComponent.Builder = DaggerThankYouComponent.builder()
    }
}
