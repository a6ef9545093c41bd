/*
 * Declares the Dagger graph that injects LibrarySortDialogFragment over ApplicationComponent. Its
 * builder needs ApplicationComponent and both modules, since each module takes a constructor
 * argument.
 */
package com.calnovo.baseapplication.common.presentation.di.dagger.component

import com.calnovo.baseapplication.common.presentation.di.dagger.module.FragmentModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.LibrarySortDialogModule
import com.calnovo.baseapplication.common.presentation.library.view.custom.LibrarySortDialogFragment
import com.calnovo.baseapplication.common.presentation.di.dagger.scope.PerFragment
import dagger.Component

/**
 * This graph is scoped to PerFragment rather than StoreScope. Its module methods carry no scope,
 * so they still return a new instance for each request.
 */
@PerFragment
@Component(dependencies = [ApplicationComponent::class], modules = [FragmentModule::class, LibrarySortDialogModule::class])
interface LibrarySortDialogComponent {

    fun inject(fragment: LibrarySortDialogFragment)

    companion object {
        fun builder(): DaggerLibrarySortDialogComponent.Builder = DaggerLibrarySortDialogComponent.builder()
    }
}
