/*
 * Dagger component that injects PaymentActivity, living for one activity under PerActivity. It
 * draws app-wide bindings from ApplicationComponent and combines the activity, payment,
 * store-service and purchase modules. PaymentModule has a constructor argument, so its instance
 * must be handed to the builder before build().
 */
package app.purchase.di

import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ActivityModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.PaymentActivity
import dagger.Component

@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class, PaymentModule::class, StoreServicesModule::class, PurchaseModule::class])
interface PaymentComponent {
    fun inject(activity: PaymentActivity)

    companion object {
        fun builder(): DaggerPaymentComponent.Builder = DaggerPaymentComponent.builder()
    }
}
