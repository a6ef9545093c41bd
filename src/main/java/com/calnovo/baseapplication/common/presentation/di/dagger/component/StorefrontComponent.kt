/*
 * Declares the Dagger graph that injects StorefrontFragment over ApplicationComponent. Anything
 * its modules take that they do not provide themselves, such as the API repository or LibraryDao,
 * has to be exposed by ApplicationComponent.
 */
package com.calnovo.baseapplication.common.presentation.di.dagger.component

import com.calnovo.baseapplication.common.presentation.di.dagger.module.FragmentModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StorefrontModule
import com.calnovo.baseapplication.common.presentation.storefront.view.fragment.StorefrontFragment
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import dagger.Component

@StoreScope
@Component(dependencies = [ApplicationComponent::class], modules = [FragmentModule::class, StorefrontModule::class, StoreServicesModule::class])
interface StorefrontComponent {

    fun inject(fragment: StorefrontFragment)

    companion object {
        fun builder(): DaggerStorefrontComponent.Builder = DaggerStorefrontComponent.builder()
    }
}
