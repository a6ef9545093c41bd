/*
 * Dagger component for the payment summary activity, scoped per activity over the application
 * graph. It combines the activity, payment summary and store services modules and fills the
 * activity's injected members.
 */
package app.base.presentation.common.core.di.component

import app.base.presentation.common.core.di.module.PaymentSummaryModule
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ActivityModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerActivity
import com.calnovo.baseapplication.common.presentation.profile.view.activity.PaymentSummaryActivity
import dagger.Component

@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class, PaymentSummaryModule::class, StoreServicesModule::class])
interface PaymentSummaryComponent {
    /**
     * Sets the activity's injected fields, including its presenter.
     */
    fun inject(activity: PaymentSummaryActivity)

    companion object {
        // The generated builder needs the application component and a PaymentSummaryModule holding
        // the view.
        fun builder(): DaggerPaymentSummaryComponent.Builder = DaggerPaymentSummaryComponent.builder()
    }
}
