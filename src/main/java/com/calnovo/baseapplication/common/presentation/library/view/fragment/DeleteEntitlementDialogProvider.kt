/*
 * Builds the entitlement deletion confirmation dialog for a LibraryFragment, with a title, a
 * message and a Cancel button that has no click listener of its own.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

import androidx.appcompat.app.AlertDialog

import com.audiencemedia.app286.R

internal class DeleteEntitlementDialogProvider(private val fragment: LibraryFragment) : () -> AlertDialog? {
    /**
     * The safe calls start at fragment.activity, so when it is null the whole chain, and so
     * invoke, returns null. The dismiss and cancel listeners receive this provider.
     */
    override fun invoke(): AlertDialog? =
        fragment.activity
            ?.let(AlertDialog::Builder)
            ?.setTitle(R.string.my_library_issue_deletion_title)
            ?.setMessage(R.string.my_library_entitlement_deletion_confirmation)
            ?.setNegativeButton(R.string.cancel, null)
            ?.setOnDismissListener(
                DeleteEntitlementConfirmListener(this)
            )
            ?.setOnCancelListener(
                DeleteEntitlementCancelListener(this)
            )
            ?.create()
}
