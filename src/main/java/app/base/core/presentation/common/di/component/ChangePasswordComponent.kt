/*
 * Dagger component for the change-password activity, scoped per activity over the application
 * graph. Built with a ChangePasswordModule that holds the view, it fills the activity's injected
 * members, such as its presenter.
 */
package app.base.core.presentation.common.di.component

import app.base.core.presentation.common.di.module.ChangePasswordModule
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.ChangePasswordActivity
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ActivityModule
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerActivity
import dagger.Component

@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class, ChangePasswordModule::class])
interface ChangePasswordComponent {

    /**
     * Sets the activity's injected fields from the graph.
     */
    fun inject(activity: ChangePasswordActivity)

    companion object {
        // The generated builder needs the application component and the ChangePasswordModule
        // instance.
        fun builder(): DaggerChangePasswordComponent.Builder = DaggerChangePasswordComponent.builder()
    }
}
