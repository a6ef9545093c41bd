/*
 * Hands the Activity given at construction to the graph as a plain Activity binding.
 */
package com.calnovo.baseapplication.common.presentation.di.dagger.module

import android.app.Activity
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: Activity) {

    @Provides
    fun provideActivity(): Activity = activity
}
