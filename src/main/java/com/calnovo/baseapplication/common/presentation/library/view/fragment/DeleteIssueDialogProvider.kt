/*
 * Builds the issue deletion dialog for a LibraryFragment: a title, a Cancel button and no message,
 * or null when the fragment has no activity.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

import androidx.appcompat.app.AlertDialog

import com.audiencemedia.app286.R

internal class DeleteIssueDialogProvider(private val fragment: LibraryFragment) : () -> AlertDialog? {
    override fun invoke(): AlertDialog? =
        fragment.activity
            ?.let(AlertDialog::Builder)
            ?.setTitle(R.string.delete_issues)
            ?.setNegativeButton(R.string.cancel, null)
            ?.setCancelable(false)
            ?.setOnDismissListener(
                DeleteIssueConfirmListener(this)
            )
            ?.setOnCancelListener(
                DeleteIssueCancelListener(this)
            )
            ?.create()
}
