/*
 * Builds the bulk delete dialog for a LibraryFragment as a () -> AlertDialog? function, so it can
 * be passed wherever a dialog factory is expected.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

import androidx.appcompat.app.AlertDialog

import com.audiencemedia.app286.R

internal class BulkDeleteDialogProvider(private val fragment: LibraryFragment) : () -> AlertDialog? {
    override fun invoke(): AlertDialog? {
        // A fragment not attached to an activity has no context for the builder, so invoke yields
        // null and callers must handle that.
        val contextWrapper = fragment.activity ?: return null
        val alertDialogBuilder = AlertDialog.Builder(contextWrapper)
        return alertDialogBuilder
            .setTitle(fragment.getString(R.string.delete_issues))
            .setMessage(fragment.getString(R.string.delete_issues_bookmark))
            .setOnDismissListener(BulkDeleteConfirmListener(this))
            .setOnCancelListener(BulkDeleteCancelListener(this))
            .create()
    }
}
