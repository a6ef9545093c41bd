package com.calnovo.common.presentation.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image scaled to fill the view's width and height, cropped at the bottom only, so the top of
 * the picture always shows.
 */
class ImageViewCroppedTop @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    init {
        // MATRIX, so the matrix set in [setFrame] is honoured.
        scaleType = ScaleType.MATRIX
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        drawable?.let {
            // Drawables with no intrinsic size keep whatever matrix was set before.
            if (it.intrinsicWidth > 0 && it.intrinsicHeight > 0) {
                // The larger ratio, so the image covers both dimensions: a 100×200 view and a
                // 50×50 image give max(2, 4) = 4, drawn at 200×200.
                val scale = maxOf((r - l).toFloat() / it.intrinsicWidth, (b - t).toFloat() / it.intrinsicHeight)
                // No translation, so scaling runs from the top-left corner and the overflow is cut
                // at the right and bottom: 100 px off the right in the example.
                imageMatrix = Matrix().apply { setScale(scale, scale) }
            }
        }
        return super.setFrame(l, t, r, b)
    }
}
