/*
 * Builds the app's dependency graph at start-up and gives it to the base class as both its
 * configuration component and its reader component.
 */
package com.calnovo.baseapplication.initialization.presentation.view

import app.base.BaseAppComponents
import app.configuration.ConfigurationBaseComponent
import app.reader.api.ReaderApi
import app.startup.ApplicationInitializer
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.component.DaggerApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ApplicationModule

class CalnovoApplication : BaseAppComponents() {

    lateinit var applicationComponent: ApplicationComponent
        private set

    override val configurationBaseComponent: ConfigurationBaseComponent
        get() = applicationComponent

    override val readerBaseComponent: ReaderApi
        get() = applicationComponent

    override fun onCreate() {
        super.onCreate()
        // Both overridden getters read this field and throw until it is set. It is assigned here,
        // before the initializer runs and the reader starts.
        applicationComponent = DaggerApplicationComponent.builder()
            .applicationModule(ApplicationModule(this))
            .build()
        ApplicationInitializer(this).initialize()
        applicationComponent.readerFeature().initializeReader()
    }
}
