/*
 * Small helpers: hiding a view while keeping its space, parsing a string into a Uri, and loading
 * an image through ImageLoader, where a null or empty address clears the view.
 */
package app.drawable.ui.extensions

import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.drawable.util.ImageLoader

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun String.parseUri(): Uri = Uri.parse(this)

/** An image address with its spaces escaped. */
fun formatUrl(url: String) = url.trim().replace(" ", "%20")

fun ImageView.loadImage(url: String?) = ImageLoader.loadImage(this, url)
