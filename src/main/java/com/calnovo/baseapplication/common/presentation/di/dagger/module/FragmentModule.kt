/*
 * Binds the fragment given at construction as Fragment, which lets other modules read it, as
 * StorefrontModule does to reach the activity.
 */
package com.calnovo.baseapplication.common.presentation.di.dagger.module

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides

@Module
class FragmentModule(private val fragment: Fragment) {

    @Provides
    fun provideFragment(): Fragment = fragment
}
