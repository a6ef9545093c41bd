/*
 * Shows one shared error view on a BaseActivity. A title is always set, and the message, image and
 * retry button appear only when given. The network and unexpected variants fill in fixed texts and
 * a retry button, and hideErrorView simply hides whatever view has the error_view id.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.activity

import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity

/**
 * The error or empty view of a screen, inflated into its stub once and reused: a title, an
 * optional message, image and button.
 */
fun BaseActivity.showErrorViewWith(
    titleRes: Int,
    messageRes: Int?,
    callToActionLabelRes: Int?,
    iconRes: Int?,
    errorViewStub: ViewStub?,
    tryAgainClickListener: View.OnClickListener?
) {
    // An existing error_view is reused first. The stub is inflated only when none is found, and
    // with neither present the call does nothing.
    val shown = findViewById<View>(R.id.error_view) ?: errorViewStub?.inflate() ?: return
    shown.visibility = View.VISIBLE
    shown.findViewById<TextView>(R.id.tv_error_message).setText(titleRes)
    shown.findViewById<TextView>(R.id.tv_error_detail).apply {
        visibility = if (messageRes != null) View.VISIBLE else View.GONE
        messageRes?.let { setText(it) }
    }
    shown.findViewById<ImageView>(R.id.iv_error_image).apply {
        visibility = if (iconRes != null) View.VISIBLE else View.GONE
        iconRes?.let { setImageResource(it) }
    }
    shown.findViewById<Button>(R.id.button_error_retry).apply {
        // The button shows only when both a label and a listener are given. A click hides the
        // whole error view before calling the listener.
        visibility = if (callToActionLabelRes != null && tryAgainClickListener != null) View.VISIBLE else View.GONE
        callToActionLabelRes?.let { setText(it) }
        setOnClickListener {
            shown.visibility = View.GONE
            tryAgainClickListener?.onClick(it)
        }
    }
}

/**
 * The message and icon are left out, so only the title and retry button appear.
 */
fun BaseActivity.showNetworkErrorView(stub: ViewStub?, retry: () -> Unit) =
    showErrorViewWith(R.string.network_error, null, R.string.retry, null, stub) { retry() }

fun BaseActivity.showUnexpectedErrorView(stub: ViewStub?, retry: () -> Unit) =
    showErrorViewWith(R.string.unexpected_error, null, R.string.retry, null, stub) { retry() }

/** Hides the error or empty view, if one is shown. */
fun BaseActivity.hideErrorView() {
    findViewById<View>(R.id.error_view)?.visibility = View.GONE
}
