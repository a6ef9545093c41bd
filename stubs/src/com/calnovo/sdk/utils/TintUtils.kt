// Stand-in for the reader SDK's TintUtils: a drawable tinted with a colour resource.
package com.calnovo.sdk.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

class TintUtils {
    fun tintIcon(context: Context, drawableRes: Int, colorRes: Int): Drawable? =
        ContextCompat.getDrawable(context, drawableRes)?.mutate()?.also { DrawableCompat.setTint(it, ContextCompat.getColor(context, colorRes)) }
}
