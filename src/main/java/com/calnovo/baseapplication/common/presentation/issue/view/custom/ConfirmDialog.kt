/*
 * Builds a two-button dialog whose body layout id, cover, title, subtitle and button texts all
 * come from the arguments bundle made by newInstance, so they survive re-creation. The listener is
 * a plain field, so after re-creation it is null until the host sets it again. With no listener,
 * either button just dismisses.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.custom

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.audiencemedia.app286.R
import app.drawable.util.ImageLoader

/**
 * A yes / no question over a cover: the given layout shows the cover, a title and a subtitle; the
 * answer goes to the listener.
 */
class ConfirmDialog : DialogFragment() {

    /**
     * Each click passes this dialog, so the host can tell which dialog answered.
     */
    interface DialogActionListener {
        fun onDialogPositiveClick(dialog: DialogFragment)
        fun onDialogNegativeClick(dialog: DialogFragment)
    }

    private var listener: DialogActionListener? = null

    /**
     * Call it before showing, and again after re-creation, since the field is not saved.
     */
    fun setSubscriptionWarningDialogListener(listener: DialogActionListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // The layout comes from ARG_LAYOUT, which newInstance always stores.
        val view = LayoutInflater.from(requireContext()).inflate(args.getInt(ARG_LAYOUT), null)
        // Each view is optional: a layout without dialog_cover, dialog_title or dialog_subtitle
        // simply skips that part.
        view.findViewById<ImageView>(R.id.dialog_cover)?.let { ImageLoader.loadImage(it, args.getString(ARG_COVER)) }
        view.findViewById<TextView>(R.id.dialog_title)?.text = args.getString(ARG_TITLE)
        view.findViewById<TextView>(R.id.dialog_subtitle)?.text = args.getString(ARG_SUBTITLE)
        // With a listener set, the click goes to its callback; without one, dismiss() is called
        // instead.
        return AlertDialog.Builder(requireContext())
            .setView(view)
            .setPositiveButton(args.getString(ARG_CONFIRM)) { _, _ -> listener?.onDialogPositiveClick(this) ?: dismiss() }
            .setNegativeButton(args.getString(ARG_CANCEL)) { _, _ -> listener?.onDialogNegativeClick(this) ?: dismiss() }
            .create()
    }

    companion object {
        const val TAG = "ConfirmDialog"
        private const val ARG_COVER = "cover"
        private const val ARG_LAYOUT = "layout"
        private const val ARG_SUBTITLE = "subtitle"
        private const val ARG_TITLE = "title"
        private const val ARG_CONFIRM = "confirm"
        private const val ARG_CANCEL = "cancel"

        /**
         * cover may be null, and it is passed to the image loader as it is.
         */
        fun newInstance(cover: String?, layoutRes: Int, subtitle: String, title: String, confirmText: String, cancelText: String) =
            ConfirmDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_COVER, cover)
                    putInt(ARG_LAYOUT, layoutRes)
                    putString(ARG_SUBTITLE, subtitle)
                    putString(ARG_TITLE, title)
                    putString(ARG_CONFIRM, confirmText)
                    putString(ARG_CANCEL, cancelText)
                }
            }
    }
}
