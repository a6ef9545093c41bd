/*
 * Declares the Search screen's injector, scoped per activity, taking app-wide bindings from
 * ApplicationComponent and the presenter from SearchModule.
 */
package app.common.di.component

import app.common.di.module.SearchModule
import app.search.view.SearchFragment
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerActivity
import dagger.Component

@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [SearchModule::class])
interface SearchComponent {
    fun inject(fragment: SearchFragment)
}

/** The Search tab's injector builder, as the fragment names it. */
object SearchComponentBuilder {
    /**
     * Returns a new builder on each call; it needs the ApplicationComponent and a SearchModule
     * holding the view before build.
     */
    fun builder(): DaggerSearchComponent.Builder = DaggerSearchComponent.builder()
}
