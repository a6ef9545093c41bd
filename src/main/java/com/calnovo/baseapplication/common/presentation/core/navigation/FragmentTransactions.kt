/*
 * Each helper runs one transaction and commits it with commitAllowingStateLoss. The helpers
 * therefore also work after the activity has saved its state, but such a change can be lost if the
 * activity is restored. A null fragment, or a tag with no fragment for hide, makes the call do
 * nothing.
 */
package com.calnovo.baseapplication.common.presentation.core.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The fragment transactions the home screen runs on its overlays.
 */
object FragmentTransactions {

    fun add(fragmentManager: FragmentManager, containerId: Int, fragment: Fragment?, tag: String, addToBackStack: Boolean) {
        fragment ?: return
        val transaction = fragmentManager.beginTransaction().add(containerId, fragment, tag)
        // The back stack entry is named by the same tag as the fragment.
        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commitAllowingStateLoss()
    }

    fun show(fragmentManager: FragmentManager, fragment: Fragment?) {
        fragment ?: return
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
    }

    fun hide(fragmentManager: FragmentManager, tag: String) {
        val fragment = fragmentManager.findFragmentByTag(tag) ?: return
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss()
    }

    fun remove(fragmentManager: FragmentManager, fragment: Fragment?) {
        fragment ?: return
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}
