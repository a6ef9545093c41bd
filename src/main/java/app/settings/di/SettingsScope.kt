package app.settings.di

import javax.inject.Scope

/**
 * The lifetime of one settings screen's graph.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SettingsScope
