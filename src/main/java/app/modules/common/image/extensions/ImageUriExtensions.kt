/*
 * Turns files and strings into Uri values and loads a Uri into an ImageView through Glide, with
 * optional bitmap transformations.
 */
package app.modules.common.image.extensions

import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import java.io.File

object FileUriHelper {
    fun getUri(file: File): Uri = Uri.fromFile(file)
}

fun String.toImageUri(): Uri = Uri.parse(this)

fun ImageView.loadImageFromUri(uri: Uri, vararg transformations: Transformation<Bitmap>) {
    // Uri.EMPTY becomes a null model, so Glide handles it as a missing image rather than
    // requesting an empty address; transform is applied only when at least one transformation is
    // given.
    val request = Glide.with(this).load(uri.takeIf { it != Uri.EMPTY })
    (if (transformations.isEmpty()) request else request.transform(*transformations)).into(this)
}
