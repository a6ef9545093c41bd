/*
 * A "select all" bar whose checkbox reports every checked change to one registered listener. The
 * bar slides in and out from the top. Each constructor stores whatever attrs and style it received
 * and then inflates the layout into this view. hide acts only while the view is visible: it plays
 * the slide-out and unchecks the box.
 */
package com.calnovo.baseapplication.common.presentation.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.drawable.presentation.extensions.animate
import com.audiencemedia.app286.R

class SelectAllView : ConstraintLayout {
    private var attrs: AttributeSet? = null
    private var defStyleAttr = 0

    private var onSelectAllListener: OnSelectAllListener? = null

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.attrs = attrs
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        this.attrs = attrs
        this.defStyleAttr = defStyleAttr
        initialize()
    }

    private fun initialize() {
        LayoutInflater
                .from(context)
                .inflate(R.layout.select_all_view, this, true)
                .apply {
                    // The listener is read when the event fires, so it can be set after
                    // construction; changes made before that are dropped.
                    findViewById<AppCompatCheckBox>(R.id.select_all).setOnCheckedChangeListener { _, newState ->
                        onSelectAllListener?.onSelectAllChanged(newState)
                    }
                    // Consumes touches on the bar so they don't reach the views below it
                    findViewById<ConstraintLayout>(R.id.select_all_root).setOnTouchListener { _, _ -> true }
                }
    }

    fun setOnSelectAllListener(onSelectAllListener: OnSelectAllListener) {
        this.onSelectAllListener = onSelectAllListener
    }

    private fun isVisible() = visibility == View.VISIBLE

    fun hide() {
        // When already hidden, no animation runs and the checkbox keeps its state.
        if (isVisible()) {
            animate(context, com.calnovo.sdk.R.anim.slide_out_top, borderFix = true)
            // Unchecking a checked box fires the change listener with false, so the owner learns
            // the selection was cleared.
            findViewById<AppCompatCheckBox>(R.id.select_all)?.isChecked = false
        }
    }

    fun show(onAnimationEnd: () -> Unit = {}) {
        // Unlike hide, this runs the slide-in whatever the current visibility; onAnimationEnd
        // defaults to doing nothing.
        animate(context, com.calnovo.sdk.R.anim.slide_in_top, true, onAnimationEnd = onAnimationEnd)
    }

    interface OnSelectAllListener {
        fun onSelectAllChanged(status: Boolean)
    }
}
