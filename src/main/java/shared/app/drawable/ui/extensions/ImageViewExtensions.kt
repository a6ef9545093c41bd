package shared.app.drawable.ui.extensions

import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation

fun View.gone() {
    visibility = View.GONE
}

/**
 * The cover addresses are used as they come.
 */
fun String.toImageUrl(): String = this

/**
 * Loads the image at the address and draws it without colour.
 */
fun ImageView.loadImageUrlGrayscale(url: String, vararg transformations: Transformation<Bitmap>) {
    // The filter stays on the view after this load, so a reused view stays grey until it is
    // cleared.
    colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
    // An empty address reaches Glide as null, which it treats as no image rather than as a
    // request.
    val request = Glide.with(this).load(url.takeIf { it.isNotEmpty() })
    (if (transformations.isEmpty()) request else request.transform(*transformations)).into(this)
}
