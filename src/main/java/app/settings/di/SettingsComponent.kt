/*
 * Dagger component that adds a SettingsModule to the ApplicationComponent's bindings. Each screen
 * builds its own and reads presenter() once.
 */
package app.settings.di

import app.drawable.presenter.BasePresenter
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import dagger.Component

@SettingsScope
@Component(dependencies = [ApplicationComponent::class], modules = [SettingsModule::class])
interface SettingsComponent {

    fun presenter(): BasePresenter?

    companion object {
        fun builder(): DaggerSettingsComponent.Builder = DaggerSettingsComponent.builder()
    }
}
