/*
 * Builds the checkout removal confirmation dialog for a LibraryFragment, with a title, a message
 * and a Cancel button that has no click listener of its own.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

import androidx.appcompat.app.AlertDialog

import com.audiencemedia.app286.R

internal class RemoveCheckoutDialogProvider(private val fragment: LibraryFragment) : () -> AlertDialog? {
    /**
     * Returns null when the fragment has no activity, since every later call is a safe call. The
     * dismiss and cancel listeners receive this provider.
     */
    override fun invoke(): AlertDialog? =
        fragment.activity
            ?.let(AlertDialog::Builder)
            ?.setTitle(R.string.my_library_remove_checkout_title)
            ?.setMessage(R.string.my_library_remove_checkout_confirmation)
            ?.setNegativeButton(R.string.cancel, null)
            ?.setOnDismissListener(
                RemoveCheckoutConfirmListener(this)
            )
            ?.setOnCancelListener(
                RemoveCheckoutCancelListener(this)
            )
            ?.create()
}
