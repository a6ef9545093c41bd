package com.calnovo.baseapplication.common.presentation.di.dagger.component

import javax.inject.Scope

/**
 * The life of one storefront, Explore or issue list screen's graph.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class StoreScope
