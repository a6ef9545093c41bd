/*
 * Shows a yes/no confirmation dialog and passes each tap to one of two optional callbacks the
 * caller assigns. Build it with newInstance, which puts the title and message into the fragment
 * arguments, then set the callbacks, then call show(manager). onCreateDialog reads those arguments
 * back and builds the dialog.
 */
package com.calnovo.baseapplication.common.presentation.common.view.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class ConfirmDialogFragment : DialogFragment() {

    /**
     * These are plain fields and are not stored in the arguments. A fragment the framework
     * recreates starts with both set to null, and its buttons then only close the dialog.
     */
    var onConfirmClicked: (() -> Unit)? = null
    var onCancelClicked: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing argument gives null here, and the dialog is shown with no title or no message.
        val title = arguments?.getString(TITLE_EXTRA)
        val message = arguments?.getString(MESSAGE_EXTRA)
        val builder = AlertDialog.Builder(activity!!).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(android.R.string.yes) { _, _ ->
                onConfirmClicked?.invoke()
            }
            setNegativeButton(android.R.string.no) { dialog, _ ->
                onCancelClicked?.invoke()
                dialog.dismiss()
            }
        }

        return builder.create()
    }

    fun show(manager: FragmentManager) {
        // Every dialog shown this way uses the same fixed tag.
        show(manager, DIALOG_TAG)
    }

    companion object {
        private const val TITLE_EXTRA = "TITLE_EXTRA"
        private const val MESSAGE_EXTRA = "MESSAGE_EXTRA"
        private const val DIALOG_TAG = "DIALOG_TAG2"

        /**
         * A null title or message is left out of the bundle rather than stored as a null entry.
         */
        fun newInstance(title: String? = null, message: String? = null): ConfirmDialogFragment {
            val fragment = ConfirmDialogFragment()
            val args = Bundle().apply {
                title?.let { putString(TITLE_EXTRA, title) }
                message?.let { putString(MESSAGE_EXTRA, message) }
            }
            fragment.arguments = args
            return fragment
        }
    }
}
