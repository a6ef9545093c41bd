/*
 * Styles an AppCompatButton in one of two mirrored looks: setButtonAsPrimary uses a colorAccent
 * background tint with white text, and setButtonAsSecondary swaps the two colours.
 */
package com.calnovo.baseapplication.common.presentation.library.view.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.audiencemedia.app286.R

/**
 * A buy / read / subscribe button: the primary one is filled with the accent colour, a secondary
 * one is plain.
 */
class CalnovoConversionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Both colours are resolved through the context passed in. Each method sets both the tint and
     * the text colour, so whichever is called last decides the look.
     */
    fun setButtonAsPrimary(context: Context) {
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
        setTextColor(ContextCompat.getColor(context, android.R.color.white))
    }

    fun setButtonAsSecondary(context: Context) {
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.white))
        setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
    }
}
