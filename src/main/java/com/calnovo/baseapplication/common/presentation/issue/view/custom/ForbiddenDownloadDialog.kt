/*
 * Shows a fixed message with OK and cancel-download buttons. Cancel-download calls the host's
 * onDialogCancelIssueSuccess, and any close calls onDialogClosed. The host is looked up each time,
 * parent fragment first and then activity, so a host that implements neither is simply not told.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.custom

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.audiencemedia.app286.R

/**
 * Tells that the user's download settings forbid downloading this issue now; the user may cancel
 * the waiting download.
 */
class ForbiddenDownloadDialog : DialogFragment() {

    interface Listener {
        fun onDialogCancelIssueSuccess()
        fun onDialogClosed()
    }

    /**
     * Resolved on each use, so after re-creation it follows the current parent.
     */
    private val listener: Listener?
        get() = parentFragment as? Listener ?: activity as? Listener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.forbidden_download_message)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(R.string.cancel_download) { _, _ -> listener?.onDialogCancelIssueSuccess() }
            .create()

    /**
     * Runs after either button as well as on back, so a cancel-download is followed by
     * onDialogClosed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDialogClosed()
    }

    companion object {
        const val TAG = "ForbiddenDownloadDialog"

        /**
         * Page and article are stored only when they are given.
         */
        fun newInstance(publicationId: Int, issueId: Int, pageNumber: Int? = null, articleId: Int? = null) =
            ForbiddenDownloadDialog().apply {
                arguments = Bundle().apply {
                    putInt("EXTRA_PUBLICATION_ID", publicationId)
                    putInt("ISSUE_ID", issueId)
                    pageNumber?.let { putInt("PAGE_INDEX", it) }
                    articleId?.let { putInt("ARTICLE_ID", it) }
                }
            }
    }
}
