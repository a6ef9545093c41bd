/*
 * Dagger component for the subscription-modes dialog. Scoped per fragment, it takes
 * application-wide objects from ApplicationComponent plus the fragment, dialog, store-services and
 * purchase modules, and injects them into SubscriptionModesDialogFragment.
 */
package app.kit.base.feature.presentation.common.di.component

import app.kit.base.feature.presentation.common.di.module.SubscriptionModesDialogModule
import app.purchase.di.PurchaseModule
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.FragmentModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import com.calnovo.baseapplication.common.presentation.issue.view.custom.SubscriptionModesDialogFragment
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerFragment
import dagger.Component

@PerFragment
@Component(
    dependencies = [ApplicationComponent::class],
    modules = [FragmentModule::class, SubscriptionModesDialogModule::class, StoreServicesModule::class, PurchaseModule::class]
)
interface SubscriptionModesComponent {
    fun inject(dialog: SubscriptionModesDialogFragment)

    companion object {
        // Exposes the Dagger builder, so callers set the dependency component and the modules that
        // need instances before calling build().
        fun builder(): DaggerSubscriptionModesComponent.Builder = DaggerSubscriptionModesComponent.builder()
    }
}
