/*
 * Declares the injector for the issue more-info screen, scoped per activity, taking app-wide
 * bindings from ApplicationComponent and the presenter from IssueMoreInfoModule.
 */
package app.core.base.ui.presentation.common.di.component

import app.core.base.ui.presentation.common.di.module.IssueMoreInfoModule
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ActivityModule
import com.calnovo.baseapplication.common.presentation.issue.view.activity.IssueMoreInfoActivity
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerActivity
import dagger.Component

/**
 * IssueMoreInfoModule has no no-argument constructor, so the builder must be given one with the
 * view.
 */
@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class, IssueMoreInfoModule::class])
interface IssueMoreInfoComponent {
    fun inject(activity: IssueMoreInfoActivity)

    companion object {
        fun builder() = DaggerIssueMoreInfoComponent.builder()
    }
}
