/*
 * Dagger component for the library fragment, scoped per fragment and built on the application
 * graph, which supplies whatever its three modules don't bind. The caller builds it and then calls
 * inject, which fills the fragment's injected members from these bindings.
 */
package app.base.core.common.framework.injection.component

import app.base.core.common.framework.injection.module.LibraryModule
import app.purchase.di.PurchaseModule
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.FragmentModule
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryFragment
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerFragment
import dagger.Component

/**
 * The Read tab's graph: its presenter and notifications, over the application graph.
 */
@PerFragment
@Component(dependencies = [ApplicationComponent::class], modules = [FragmentModule::class, LibraryModule::class, PurchaseModule::class])
interface LibraryComponent {

    /**
     * Injects the fragment's members, such as its presenter and notification manager.
     */
    fun inject(fragment: LibraryFragment)

    companion object {
        // DaggerLibraryComponent is generated from this interface. Its builder needs the
        // application component and a LibraryModule instance before build, since that module takes
        // the fragment in its constructor.
        fun builder(): DaggerLibraryComponent.Builder = DaggerLibraryComponent.builder()
    }
}
