/*
 * Declares the Dagger graph that injects ArticleListFragment over ApplicationComponent, using the
 * fragment, Explore and shared store-service modules. Before build(), the generated builder must
 * be given ApplicationComponent, FragmentModule and ExploreModule, because those modules take
 * constructor arguments.
 */
package com.calnovo.baseapplication.common.presentation.di.dagger.component

import com.calnovo.baseapplication.common.presentation.di.dagger.module.ExploreModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.FragmentModule
import com.calnovo.baseapplication.common.presentation.story.view.fragment.ArticleListFragment
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import dagger.Component

@StoreScope
@Component(dependencies = [ApplicationComponent::class], modules = [FragmentModule::class, ExploreModule::class, StoreServicesModule::class])
interface ExploreComponent {

    fun inject(fragment: ArticleListFragment)

    companion object {
        fun builder(): DaggerExploreComponent.Builder = DaggerExploreComponent.builder()
    }
}
