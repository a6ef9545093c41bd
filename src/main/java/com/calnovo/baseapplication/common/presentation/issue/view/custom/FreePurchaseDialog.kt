/*
 * Reads the issue from its arguments to set the title and to name the publication in the message.
 * Accepting calls the hosting activity's listener; cancel only closes.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.custom

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.modules.base.core.presentation.issue.model.IssueDetailView
import com.audiencemedia.app286.R

/**
 * Offers to add a free issue to the library; the host adds it when the user accepts.
 */
class FreePurchaseDialog : DialogFragment() {

    interface Listener {
        fun onFreePurchasePositiveButtonClicked()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val issue = requireArguments().getParcelable<IssueDetailView>(ARG_ISSUE)
        // A missing issue gives no title and an empty publication name. Only an activity host is
        // asked, never a parent fragment.
        return AlertDialog.Builder(requireContext())
            .setTitle(issue?.issueName)
            .setMessage(getString(R.string.free_issue_add_to_library, issue?.publicationName ?: ""))
            .setPositiveButton(R.string.add_library_button) { _, _ -> (activity as? Listener)?.onFreePurchasePositiveButtonClicked() }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        const val TAG = "FreePurchaseDialog"
        private const val ARG_ISSUE = "issue_detail"

        fun newInstance(issueDetailView: IssueDetailView) = FreePurchaseDialog().apply {
            arguments = Bundle().apply { putParcelable(ARG_ISSUE, issueDetailView) }
        }
    }
}
