/*
 * Wraps a horizontal ProgressBar (max 100) in a FrameLayout and keeps a private state that decides
 * which ButtonClickListener callback a tap fires. Callers move the state with setIndeterminate,
 * setDeterminate and setFinish. setProgress only moves the bar and leaves the state alone. The
 * state starts as IDLE, and no method here returns it to IDLE.
 */
package com.calnovo.baseapplication.common.presentation.library.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A round download indicator of an issue row: indeterminate while queued, determinate with the
 * download progress (0-100), or finished. A tap reports cancel while downloading, finish once done.
 */
class DownloadProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private enum class State { IDLE, INDETERMINATE, DETERMINATE, FINISHED }

    private var state = State.IDLE
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }

    init {
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    interface ButtonClickListener {
        fun onCancelButtonClick(view: View)
        fun onFinishButtonClick(view: View)
        fun onIdleButtonClick(view: View)
    }

    fun setOnClickListener(listener: ButtonClickListener) {
        // The state is read when the tap happens, not when the listener is set, so later state
        // changes redirect taps without registering again.
        setOnClickListener { view ->
            when (state) {
                State.INDETERMINATE, State.DETERMINATE -> listener.onCancelButtonClick(view)
                State.FINISHED -> listener.onFinishButtonClick(view)
                State.IDLE -> listener.onIdleButtonClick(view)
            }
        }
    }

    fun setIndeterminate() {
        state = State.INDETERMINATE
        progressBar.isIndeterminate = true
    }

    fun setDeterminate() {
        state = State.DETERMINATE
        progressBar.isIndeterminate = false
    }

    /**
     * toInt truncates, so 42.9 shows as 42; ProgressBar clamps values outside 0..max.
     */
    fun setProgress(progress: Float) {
        progressBar.progress = progress.toInt()
    }

    fun getProgress(): Int = progressBar.progress

    /**
     * Fills the bar to max, so getProgress returns 100 afterwards.
     */
    fun setFinish() {
        state = State.FINISHED
        progressBar.isIndeterminate = false
        progressBar.progress = progressBar.max
    }
}
