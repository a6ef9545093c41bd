/*
 * Dagger component, scoped per activity, that injects HomeActivity using the application graph and
 * the activity, home and store services modules. builder() only forwards to the generated
 * DaggerHomeComponent builder. Modules whose constructors take arguments, such as HomeModule with
 * its view, must be passed to that builder.
 */
package com.calnovo.baseapplication.common.presentation.core.di.component

import com.calnovo.baseapplication.common.presentation.core.di.module.HomeModule
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ActivityModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerActivity
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity
import dagger.Component

@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class, HomeModule::class, StoreServicesModule::class])
interface HomeComponent {
    fun inject(activity: HomeActivity)

    companion object {
        fun builder(): DaggerHomeComponent.Builder = DaggerHomeComponent.builder()
    }
}
