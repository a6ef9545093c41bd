/*
 * Binds one story card. setup first picks the title line limit and the shared line budget based on
 * whether there is an image. It then fills heading, title, section, excerpt, image and reading
 * time in that order, hiding the views that have no content. The order matters: setImageUrl reads
 * the excerpt stored just before it, and setTitle posts a task that splits the line budget between
 * title and excerpt once the title is laid out. Each setter stores its value in a field and looks
 * up its view again on every call.
 */
package com.calnovo.baseapplication.common.presentation.common.view.story

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.base.ResourceIds
import app.drawable.util.ImageLoader
import app.drawable.ui.extensions.gone
import app.drawable.ui.extensions.hide
import app.drawable.ui.extensions.parseUri
import app.drawable.ui.extensions.show
import com.audiencemedia.app286.R
import com.calnovo.common.presentation.view.ImageViewCroppedTop

/**
 * The viewholder is only responsible for displaying the data.
 */
class StoryViewHolder(private val storyItemView : View) : RecyclerView.ViewHolder(storyItemView) {

    private var readingTime : Int = 0
    /**
     * Total lines shared by the title and the excerpt. setup sets it again on every bind, so a
     * recycled holder does not keep an old value.
     */
    private var maxLineCount : Int = 3

    private var excerpt : String = ""
    private var heading : String = ""
    private var title : String = ""
    private var section : String = ""
    private var imageUrl : String = ""

    val layout: View = storyItemView

    private fun setExcerpt(excerpt : String) {
        this.excerpt = excerpt
        // An empty excerpt uses hide, while the other setters hide empty content with gone.
        if (excerpt.isEmpty()) {
            itemView.findViewById<TextView>(ResourceIds.story_excerpt).hide()
        } else {
            itemView.findViewById<TextView>(ResourceIds.story_excerpt).apply {
                text = excerpt
            }
            itemView.findViewById<TextView>(ResourceIds.story_excerpt).show()
        }
    }

    private fun setHeading(heading: String) {
        this.heading = heading

        if (heading.isEmpty()) {
            itemView.findViewById<TextView>(ResourceIds.story_publication_issue_name).gone()
        } else {
            itemView.findViewById<TextView>(ResourceIds.story_publication_issue_name).apply {
                text = heading
            }.show()
        }
    }

    private fun setImageUrl(imageUrl : String) {
        this.imageUrl = imageUrl

        if (imageUrl.isNotEmpty()) {
            storyItemView.findViewById<FrameLayout>(ResourceIds.story_image_wrapper).show()
            storyItemView.findViewById<ImageViewCroppedTop>(ResourceIds.story_image).apply {
                ImageLoader.load(this, imageUrl.parseUri())
            }.show()
            storyItemView.findViewById<ImageView>(ResourceIds.story_image_placeholder).gone()
        } else {
            // This branch is reached only with an empty imageUrl, so the choice rests on the
            // excerpt alone. With no excerpt either, the wrapper shows the placeholder drawable.
            // With an excerpt, the whole image area is removed.
            when{
                this.imageUrl.isEmpty() && excerpt.isEmpty() -> {
                    storyItemView.findViewById<FrameLayout>(ResourceIds.story_image_wrapper).show()
                    storyItemView.findViewById<ImageView>(ResourceIds.story_image_placeholder).run {
                        setImageResource(R.drawable.ic_card_article_placeholder)
                        show()
                    }
                    storyItemView.findViewById<ImageViewCroppedTop>(ResourceIds.story_image).gone()
                }
                else -> {
                    storyItemView.findViewById<ImageViewCroppedTop>(ResourceIds.story_image).gone()
                    storyItemView.findViewById<ImageView>(ResourceIds.story_image_placeholder).gone()
                    storyItemView.findViewById<FrameLayout>(ResourceIds.story_image_wrapper).gone()
                }
            }
        }
        storyItemView.invalidate()
    }

    private fun setReadingTime(time : Int) {
        readingTime = time

        // 0 or 1 hides both the label and the icon. For example, 5 shows "5" followed by the
        // minutes string.
        if (readingTime > 1) {
            val readTime = "$readingTime ${itemView.context.resources.getString(R.string.product_minutes)}"
            itemView.findViewById<TextView>(ResourceIds.story_reading_time).apply {
                text = readTime
            }.show()
            itemView.findViewById<ImageView>(ResourceIds.reading_time_iv).show()
        } else {
            itemView.findViewById<TextView>(ResourceIds.story_reading_time).gone()
            itemView.findViewById<ImageView>(ResourceIds.reading_time_iv).gone()
        }
    }

    private fun setSection(section : String) {
        this.section = section
        itemView.findViewById<TextView>(ResourceIds.story_section).apply {
            text = section
        }
    }

    private fun setTitle(title: String) {
        this.title = title
        itemView.findViewById<TextView>(ResourceIds.story_title).apply {
            text = title
        }

        itemView.findViewById<TextView>(ResourceIds.story_title).apply {
            // Posted so it runs after layout, when lineCount reflects the wrapped title. Example:
            // with maxLineCount 3, a title that wraps to 2 lines leaves 1 line for the excerpt.
            post {
                val excerptMaxLineLength = maxLineCount - itemView.findViewById<TextView>(ResourceIds.story_title).lineCount
                itemView.findViewById<TextView>(ResourceIds.story_excerpt).apply {
                    maxLines = excerptMaxLineLength
                }
                storyItemView.invalidate()
            }
        }
    }

    fun setup(
        title: String,
        heading: String?,
        section: String,
        excerpt: String,
        readingTime: Int,
        imageUrl: String,
        titleMaxLine: Int,
        titleWImageMaxLine: Int,
        maxLineCount: Int
    ) {

        // With an image, the title uses titleWImageMaxLine and the shared budget is fixed at 3, so
        // the maxLineCount argument is not used. Without an image, both values come from the
        // arguments.
        if (imageUrl.isNotEmpty()) {
            itemView.findViewById<TextView>(ResourceIds.story_title).apply {
                maxLines = titleWImageMaxLine
            }
            this.maxLineCount = 3
        } else {
            itemView.findViewById<TextView>(ResourceIds.story_title).apply {
                maxLines = titleMaxLine
            }
            this.maxLineCount = maxLineCount
        }

        // A null heading hides the heading view like an empty one, so a recycled holder does not
        // show the previous story's heading.
        setHeading(heading.orEmpty())
        setTitle(title)
        setSection(section)
        // setExcerpt must run before setImageUrl, because setImageUrl checks the stored excerpt to
        // choose between the placeholder and no image area.
        setExcerpt(excerpt)
        setImageUrl(imageUrl)
        setReadingTime(readingTime)

        // Accessibility services read the card as its title alone.
        itemView.contentDescription = title
    }
}
