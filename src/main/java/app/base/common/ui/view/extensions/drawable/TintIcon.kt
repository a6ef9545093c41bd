package app.base.common.ui.view.extensions.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * The drawable tinted with the colour resource, or null if there is no such drawable.
 */
fun Context.tintIcon(drawableRes: Int, colorRes: Int): Drawable? =
    AppCompatResources.getDrawable(this, drawableRes)?.mutate()?.let { drawable ->
        DrawableCompat.wrap(drawable).also { DrawableCompat.setTint(it, ContextCompat.getColor(this, colorRes)) }
    }
