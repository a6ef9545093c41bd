package com.calnovo.baseapplication.common.presentation.di.dagger.scope

import javax.inject.Scope

/**
 * A graph that lives as long as one fragment (over the application's singleton graph).
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerFragment
