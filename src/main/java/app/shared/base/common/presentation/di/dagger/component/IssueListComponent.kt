/*
 * One component injects four issue-list activities: general, per publication, recommended and per
 * category. All of them share a single IssueListModule built around the caller's IssueListView.
 * Its declared Builder sets only the application component, activity module and issue-list module.
 * The generated build() throws IllegalStateException when the application component has not been
 * set.
 */
package app.shared.base.common.presentation.di.dagger.component

import app.shared.base.common.presentation.di.dagger.module.IssueListModule
import com.calnovo.baseapplication.common.presentation.category.view.activity.CategoryIssueListActivity
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ActivityModule
import com.calnovo.baseapplication.common.presentation.issue.view.activity.IssueListActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.PublicationIssueListActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.RecommendedIssuesListActivity
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import com.calnovo.baseapplication.common.presentation.di.dagger.component.StoreScope
import dagger.Component

@StoreScope
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class, IssueListModule::class, StoreServicesModule::class])
interface IssueListComponent {

    fun inject(activity: IssueListActivity)
    fun inject(activity: PublicationIssueListActivity)
    fun inject(activity: RecommendedIssuesListActivity)
    fun inject(activity: CategoryIssueListActivity)

    @Component.Builder
    interface Builder {
        fun applicationComponent(applicationComponent: ApplicationComponent): Builder
        fun activityModule(activityModule: ActivityModule): Builder
        // The setter is named issueModule, not issueListModule. Dagger matches builder setters by
        // parameter type, so the name has no effect.
        fun issueModule(issueListModule: IssueListModule): Builder
        fun build(): IssueListComponent
    }

    companion object {
        /**
         * The return type is the declared Builder interface, so callers can chain only its four
         * methods.
         */
        fun builder(): Builder = DaggerIssueListComponent.builder()
    }
}
