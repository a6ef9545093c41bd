/*
 * A Glide bitmap transformation that draws the source onto a same-sized ARGB_8888 bitmap from the
 * pool, with a paint alpha of 128 out of 255, which is about half opacity.
 */
package com.calnovo.baseapplication.common.presentation.common.view.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Draws the image faded (half transparent), for covers of content that is no longer available.
 */
class FadeTransition : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Uses the source's own size, not the requested outWidth and outHeight.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        Canvas(result).drawBitmap(toTransform, 0f, 0f, Paint().apply { alpha = 128 })
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The fixed ID gives every instance the same cache key, matching equals and hashCode, so
        // Glide can reuse faded results across instances.
        messageDigest.update(ID.toByteArray())
    }

    override fun equals(other: Any?) = other is FadeTransition

    override fun hashCode() = ID.hashCode()

    private companion object {
        const val ID = "com.calnovo.baseapplication.common.presentation.common.view.image.FadeTransition"
    }
}
