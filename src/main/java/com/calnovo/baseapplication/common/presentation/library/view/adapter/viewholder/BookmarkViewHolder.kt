/*
 * Fills one bookmark row from a SingleBookmarkItem. It picks a thumbnail path according to whether
 * the bookmark is a PDF page or a story, and turns that path into an image URI. It then sets the
 * title, publication, issue and date-added texts. The image is loaded, and the texts coloured,
 * differently for bookmarks from an expired checkout. Views are looked up with findViewById on
 * each bind, and the text colours and the selection layer are set on every bind, so a recycled row
 * does not carry them over from its previous bookmark.
 */
package com.calnovo.baseapplication.common.presentation.library.view.adapter.viewholder

import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.ResourceIds
import com.calnovo.baseapplication.common.presentation.library.model.SingleBookmarkItem
import app.modules.common.image.extensions.FileUriHelper
import app.modules.common.image.extensions.loadImageFromUri
import app.modules.common.image.extensions.toImageUri
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.view.image.FadeTransition
import java.io.File
import java.text.DateFormat
import java.util.Locale

class BookmarkViewHolder(val view: View) : BaseViewHolder(view) {

    fun bind(singleBookmarkItem: SingleBookmarkItem) {

        val bookmark = singleBookmarkItem.bookmark
        // PDF bookmarks use the page thumbnail and other bookmarks use the story thumbnail; either
        // path may be null.
        val bookmarkImagePath = if (bookmark.isPdf) {
            bookmark.pdfThumbNail
        } else {
            bookmark.storyThumbnail
        }

        // An http or https path becomes an image URI directly, and any other path is treated as a
        // local file and turned into a URI by FileUriHelper. A null path gives a null uri, and
        // then no image is loaded below.
        val uri = bookmarkImagePath?.let { imagePath ->
            if (URLUtil.isNetworkUrl(imagePath)) {
                imagePath.toImageUri()
            } else {
                FileUriHelper.getUri(File(imagePath))
            }
        }

        // A PDF bookmark is titled by inserting the page's folio number into a format string; a
        // story bookmark uses the story title.
        if (bookmark.isPdf) {
            itemView.findViewById<TextView>(ResourceIds.tv_title).text =
                String.format(
                    itemView.context.getString(R.string.bookmark_title_page),
                    bookmark.folioNumber
                )
        } else {
            itemView.findViewById<TextView>(ResourceIds.tv_title).text = bookmark.storyTitle
        }
        itemView.findViewById<TextView>(ResourceIds.tv_publication_name).text = bookmark.publicationName
        itemView.findViewById<TextView>(ResourceIds.tv_issue_name).text = bookmark.name
        // createdAt is formatted in the SHORT date style of the default locale and then inserted
        // into the date-added string.
        val formatDate = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
        val dateFormatted = formatDate.format(bookmark.createdAt)
        itemView.findViewById<TextView>(ResourceIds.view_bookmark_item_date_added_tv).text =
            String.format(
                itemView.context.getString(R.string.bookmark_title_date_added),
                dateFormatted
            )

        // An expired-checkout bookmark loads its image with a fade transition and greys all three
        // texts with the quaternary label colour. Other bookmarks load without the fade and use
        // label for the title and publication and secondary label for the issue name.
        if (bookmark.isFromAnExpiredCheckout) {

            uri?.let {
                itemView.findViewById<ImageView>(ResourceIds.iv_story_image)
                    .loadImageFromUri(it, FadeTransition(), CenterCrop())
            }

            val quaternaryLabel =
                ContextCompat.getColor(itemView.context, com.calnovo.sdk.R.color.quaternary_label)
            itemView.findViewById<TextView>(ResourceIds.tv_title).setTextColor(quaternaryLabel)
            itemView.findViewById<TextView>(ResourceIds.tv_publication_name).setTextColor(quaternaryLabel)
            itemView.findViewById<TextView>(ResourceIds.tv_issue_name).setTextColor(quaternaryLabel)
        } else {
            uri?.let { itemView.findViewById<ImageView>(ResourceIds.iv_story_image).loadImageFromUri(it, CenterCrop()) }

            val colorLabel = ContextCompat.getColor(itemView.context, com.calnovo.sdk.R.color.label)

            itemView.findViewById<TextView>(ResourceIds.tv_title).setTextColor(colorLabel)
            itemView.findViewById<TextView>(ResourceIds.tv_publication_name).setTextColor(colorLabel)

            val colorSecondaryLabel =
                ContextCompat.getColor(itemView.context, com.calnovo.sdk.R.color.secondary_label)

            itemView.findViewById<TextView>(ResourceIds.tv_issue_name).setTextColor(colorSecondaryLabel)
        }

        // The checkable overlay follows bookmark.isSelected and is set on every bind.
        itemView.findViewById<ConstraintLayout>(ResourceIds.checkable_layer).visibility =
            if (bookmark.isSelected) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }
}
