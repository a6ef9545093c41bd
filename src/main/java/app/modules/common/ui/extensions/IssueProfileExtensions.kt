package app.modules.common.ui.extensions

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.audiencemedia.app286.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.google.android.material.snackbar.Snackbar
import io.supercharge.shimmerlayout.ShimmerLayout

/**
 * Loads covers and pictures through Glide, with a listener told of the result and an optional
 * transformation (rounded corners).
 */
object ImageLoader {

    fun loadImage(imageView: ImageView, url: String?, listener: RequestListener<Drawable>?, transformation: BitmapTransformation? = null) {
        // The url and the listener may be null. The transformation is applied only when one is
        // given.
        Glide.with(imageView).load(url).listener(listener)
            .let { if (transformation != null) it.transform(transformation) else it }
            .into(imageView)
    }

    fun loadCoverImage(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).into(imageView)
    }
}

/** Cover addresses: the backend's cover image, at the size a screen shows it. */
object StringUtils {
    /**
     * Null stays null. Otherwise only surrounding whitespace is removed.
     */
    fun toCoverUrl(coverImage: String?): String? = coverImage?.trim()

    fun toLargeCoverUrl(coverImage: String): String = coverImage.trim()
}

/** Hides a ghost (shimmer) placeholder, stopping its animation. */
fun View.hideGhost() {
    (this as? ShimmerLayout)?.stopShimmerAnimation()
    // Any view is hidden. Only a ShimmerLayout has its animation stopped first.
    visibility = View.GONE
}

val View.isGone: Boolean get() = visibility == View.GONE

val View.isVisible: Boolean get() = visibility == View.VISIBLE

/** True where the tablet layouts are used. */
fun isTabletLayout(context: Context): Boolean = context.resources.getBoolean(R.bool.is_tablet)

/** A snackbar over the screen's content, its text kept to [maxLines]. */
fun showSnackbar(activity: Activity, message: String, duration: Int, maxLines: Int): Snackbar? {
    // Returns null when the activity has no content view. The caller must still call show().
    val root = activity.findViewById<View>(android.R.id.content) ?: return null
    return Snackbar.make(root, message, duration).apply {
        // The text view is found by Material's id. If it isn't found, maxLines stays unchanged.
        view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.maxLines = maxLines
    }
}
