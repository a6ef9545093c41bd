package app.drawable.util

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads remote images into image views through Glide; a null or empty address clears the view.
 */
object ImageLoader {

    fun loadImage(imageView: ImageView, url: String?) {
        // Clearing also cancels an earlier load into the view, so a reused view shows no stale
        // image.
        if (url.isNullOrEmpty()) Glide.with(imageView).clear(imageView)
        else Glide.with(imageView).load(url).into(imageView)
    }

    /**
     * A null uri clears the view.
     */
    fun load(imageView: ImageView, uri: Uri?) = loadImage(imageView, uri?.toString())

    fun display(imageView: ImageView, url: String?) = loadImage(imageView, url)
}
