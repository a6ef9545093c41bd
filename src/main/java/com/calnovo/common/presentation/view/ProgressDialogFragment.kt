/*
 * Shows the dialog_progress layout in an AlertDialog, with an optional message, a switch for
 * whether it can be cancelled and a callback for each cancel.
 */
package com.calnovo.common.presentation.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import app.drawable.R
import app.drawable.presentation.util.ViewUtils
class ProgressDialogFragment(
    cancelable: Boolean = true,
    private val message: String? = null,
    private val cancelListener: DialogInterface.OnCancelListener? = null
) : AppCompatDialogFragment() {

    init {
        // The same flag also decides at setCanceledOnTouchOutside whether an outside tap dismisses
        // the dialog.
        isCancelable = cancelable
    }

    // The caller's listener hears each cancel by the back key or an outside tap.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val v: View = activity!!.layoutInflater
            .inflate(R.layout.dialog_progress, null)
        var progressDialog = AlertDialog.Builder(activity!!)
            .setView(v)
            .create()

        // Without a message the window background becomes transparent, so only the progress layout
        // shows. With a message the text view is filled and made visible.
        if (message == null) {
            progressDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            v.findViewById<TextView>(R.id.tv_message).apply {
                text = message
                ViewUtils.show(this)
            }
        }

        progressDialog.setCanceledOnTouchOutside(isCancelable)
        return progressDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
