/*
 * Declares the Dagger graph that injects FilterIssuesDialogFragment over ApplicationComponent. The
 * builder needs ApplicationComponent, a FragmentModule and a FilterIssuesModule that already holds
 * the view and the filter types.
 */
package com.calnovo.baseapplication.common.presentation.di.dagger.component

import com.calnovo.baseapplication.common.presentation.di.dagger.module.FilterIssuesModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.FragmentModule
import com.calnovo.baseapplication.common.presentation.issue.view.custom.FilterIssuesDialogFragment
import dagger.Component

@StoreScope
@Component(dependencies = [ApplicationComponent::class], modules = [FragmentModule::class, FilterIssuesModule::class])
interface FilterIssuesComponent {

    fun inject(fragment: FilterIssuesDialogFragment)

    companion object {
        fun builder(): DaggerFilterIssuesComponent.Builder = DaggerFilterIssuesComponent.builder()
    }
}
