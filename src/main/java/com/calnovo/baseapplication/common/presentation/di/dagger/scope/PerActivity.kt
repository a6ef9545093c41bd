package com.calnovo.baseapplication.common.presentation.di.dagger.scope

import javax.inject.Scope

/**
 * The scope of a screen's component, which depends on the (singleton) ApplicationComponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
