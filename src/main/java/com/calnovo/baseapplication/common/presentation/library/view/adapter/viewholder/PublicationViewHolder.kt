/*
 * Shows a publication as a stack of up to ten cover images, together with its name and a
 * pluralised count of issues or bookmarks. bind loads the covers into fixed slots, front first,
 * and gives each filled slot its image URL as transition name. Unused slots are hidden and their
 * transition name is cleared. getLoadedImageViews relies on that transition name to return only
 * the filled slots, so its result reflects the most recent bind.
 */
package com.calnovo.baseapplication.common.presentation.library.view.adapter.viewholder

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.modules.common.image.extensions.loadImageFromUri
import app.modules.common.image.extensions.toImageUri
import com.audiencemedia.app286.R

class PublicationViewHolder(private val view: View) : BaseViewHolder(view) {

    /**
     * The count is coverImages.size; e.g. three covers give a count of 3 through the bookmarks
     * plural or the issues plural.
     */
    fun bind(publicationName: String, coverImages: List<String>, isBookmarks: Boolean) {
        loadImages(coverImages)
        itemView.findViewById<TextView>(R.id.tv_publication_name).text = publicationName
        if (isBookmarks) {
            itemView.findViewById<TextView>(R.id.tv_issue_name).text =
                itemView.context.resources.getQuantityString(
                    R.plurals.my_lib_bookmarks_count,
                    coverImages.size,
                    coverImages.size
                )
        } else {
            itemView.findViewById<TextView>(R.id.tv_issue_name).text =
                itemView.context.resources.getQuantityString(
                    R.plurals.my_lib_issues_count,
                    coverImages.size,
                    coverImages.size
                )
        }
    }

    /**
     * Returns the slot views from front to back, skipping those with no transition name; the order
     * matches the position order loadImages uses.
     */
    fun getLoadedImageViews(): Array<ImageView> {
        val imageViewsList = mutableListOf<ImageView>()

        view.apply {
            addIfNotEmpty(findViewById(R.id.iv_cover_front), imageViewsList)
            addIfNotEmpty(findViewById(R.id.iv_cover_middle), imageViewsList)
            addIfNotEmpty(findViewById(R.id.iv_cover_deeper), imageViewsList)
            addIfNotEmpty(findViewById(R.id.iv_cover_deeper_2), imageViewsList)
            addIfNotEmpty(findViewById(R.id.iv_cover_deeper_3), imageViewsList)
            addIfNotEmpty(findViewById(R.id.iv_cover_deeper_4), imageViewsList)
            addIfNotEmpty(findViewById(R.id.iv_cover_deeper_5), imageViewsList)
            addIfNotEmpty(findViewById(R.id.iv_cover_deeper_6), imageViewsList)
            addIfNotEmpty(findViewById(R.id.iv_cover_deeper_7), imageViewsList)
            addIfNotEmpty(findViewById(R.id.iv_cover_deeper_8), imageViewsList)
        }

        return imageViewsList.toTypedArray()
    }

    private fun addIfNotEmpty(view: ImageView, list: MutableList<ImageView>) {
        // loadImages sets a null transition name on unused slots, so null marks a slot as empty.
        if (view.transitionName != null)
            list.add(view)
    }

    private fun loadImages(images: List<String>) {
        // There are ten fixed slots, so covers past the tenth are not shown, while the count text
        // still uses the full list size; e.g. 12 covers show 10 images and a count of 12.
        for (position in 0..9) {
            val current = getImageViewByPosition(this, position)
            if (position < images.size) {
                current.visibility = View.VISIBLE
                val imageUrl = images[position]
                ViewCompat.setTransitionName(current, imageUrl)
                // An empty URL loads Uri.EMPTY instead of calling toImageUri. The slot still
                // becomes visible and gets the empty string as its transition name, which is not
                // null, so getLoadedImageViews still returns it.
                val imageUri = if (imageUrl.isNotEmpty()) {
                    imageUrl.toImageUri()
                } else {
                    Uri.EMPTY
                }
                current.loadImageFromUri(imageUri)
            } else {
                // INVISIBLE rather than GONE keeps the slot's space in the layout.
                current.visibility = View.INVISIBLE
                current.transitionName = null
            }
        }
    }

    /**
     * Index 0, and any index outside 1..9, resolves to the front cover.
     */
    private fun getImageViewByPosition(viewHolder: PublicationViewHolder, index: Int) = when (index) {
        1 -> viewHolder.itemView.findViewById<ImageView>(R.id.iv_cover_middle)
        2 -> viewHolder.itemView.findViewById<ImageView>(R.id.iv_cover_deeper)
        3 -> viewHolder.itemView.findViewById<ImageView>(R.id.iv_cover_deeper_2)
        4 -> viewHolder.itemView.findViewById<ImageView>(R.id.iv_cover_deeper_3)
        5 -> viewHolder.itemView.findViewById<ImageView>(R.id.iv_cover_deeper_4)
        6 -> viewHolder.itemView.findViewById<ImageView>(R.id.iv_cover_deeper_5)
        7 -> viewHolder.itemView.findViewById<ImageView>(R.id.iv_cover_deeper_6)
        8 -> viewHolder.itemView.findViewById<ImageView>(R.id.iv_cover_deeper_7)
        9 -> viewHolder.itemView.findViewById<ImageView>(R.id.iv_cover_deeper_8)
        else -> viewHolder.itemView.findViewById<ImageView>(R.id.iv_cover_front)
    }
}
