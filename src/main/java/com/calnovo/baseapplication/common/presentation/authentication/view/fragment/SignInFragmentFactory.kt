package com.calnovo.baseapplication.common.presentation.authentication.view.fragment

import android.os.Bundle

object SignInFragmentFactory {

    /**
     * [isOverlay] is true where the fragment covers another screen (the Read tab) and false where
     * it is a screen of its own or a Home tab.
     */
    @JvmStatic
    fun newInstanceOfSignInFragment(title: String, sourceScreen: String, isOverlay: Boolean) = SignInFragment().apply {
        // Arguments survive recreation, so the fragment reads them back from here and not from
        // constructor parameters.
        arguments = Bundle().apply {
            putString(SignInFragment.ARG_TITLE, title)
            putString(SignInFragment.ARG_SOURCE_SCREEN, sourceScreen)
            putBoolean(SignInFragment.ARG_IS_OVERLAY, isOverlay)
        }
    }
}
