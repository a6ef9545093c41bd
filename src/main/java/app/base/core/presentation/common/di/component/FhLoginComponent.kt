/*
 * Dagger component for the FhLogin activity, scoped per activity over the application graph. It
 * fills the activity's injected members from FhLoginModule, which must be given the view at build
 * time.
 */
package app.base.core.presentation.common.di.component

import app.base.core.presentation.common.di.module.FhLoginModule
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.FhLoginActivity
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ActivityModule
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerActivity
import dagger.Component

@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class, FhLoginModule::class])
interface FhLoginComponent {

    /**
     * Sets the activity's injected fields.
     */
    fun inject(activity: FhLoginActivity)

    companion object {
        // The builder needs the application component and an FhLoginModule instance.
        fun builder(): DaggerFhLoginComponent.Builder = DaggerFhLoginComponent.builder()
    }
}
