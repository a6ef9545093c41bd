/*
 * Declares the injector for the read-latest-issue dialog, scoped per fragment, combining app-wide
 * bindings with fragment, dialog, store and purchase modules.
 */
package app.core.base.platform.common.di.dagger.component

import app.core.base.platform.common.di.dagger.module.ReadLatestIssueDialogModule
import app.purchase.di.PurchaseModule
import com.calnovo.baseapplication.common.presentation.common.view.dialog.ReadLatestIssueDialog
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.FragmentModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.StoreServicesModule
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerFragment
import dagger.Component

/**
 * The builder needs the ApplicationComponent and a ReadLatestIssueDialogModule holding the view,
 * because that module has no no-argument constructor.
 */
@PerFragment
@Component(
    dependencies = [ApplicationComponent::class],
    modules = [FragmentModule::class, ReadLatestIssueDialogModule::class, StoreServicesModule::class, PurchaseModule::class]
)
interface ReadLatestIssueComponent {
    fun inject(dialog: ReadLatestIssueDialog)

    companion object {
        // Reached as ReadLatestIssueComponent.builder(); returns a new builder on each call.
        fun builder(): DaggerReadLatestIssueComponent.Builder = DaggerReadLatestIssueComponent.builder()
    }
}
