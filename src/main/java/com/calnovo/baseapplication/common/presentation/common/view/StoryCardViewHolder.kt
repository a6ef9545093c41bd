/*
 * Binds one story card. setup fixes the line budget and then calls each setter. Each setter stores
 * its value and fills, shows or hides its view. The title's line count is read only after layout,
 * and the excerpt gets whatever lines are left. setImageUrl reads the stored excerpt, so
 * setExcerpt has to run before it.
 */
package com.calnovo.baseapplication.common.presentation.common.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.ui.extensions.formatUrl
import app.drawable.ui.extensions.gone
import app.drawable.ui.extensions.invisible
import app.drawable.ui.extensions.loadImage
import app.drawable.ui.extensions.visible
import com.audiencemedia.app286.R
import com.calnovo.common.presentation.view.ImageViewCroppedTop

class StoryCardViewHolder constructor(
        itemView: View
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Total lines shared by title and excerpt; setup reassigns it on every bind, so a recycled
     * card never keeps an old budget.
     */
    private var maxLineCount = 3
    private var excerpt = ""
    private var heading = ""
    private var title = ""
    private var section = ""
    private var readingTime = "0"
    private var imageUrl = ""

    private fun setExcerpt(excerpt: String) {
        val textView  = itemView.findViewById<TextView>(R.id.story_excerpt)
        this.excerpt = excerpt
        // An empty excerpt is set to gone and takes no space; the stored empty value also makes
        // setImageUrl choose the placeholder.
        if (excerpt.isEmpty()) {
            textView.gone()
            return
        }

        textView.text = excerpt
        textView.visible()
    }

    private fun setHeading(heading: String) {
        val textView = itemView.findViewById<TextView>(R.id.story_publication_issue_name)

        this.heading = heading
        if (heading.isEmpty()) {
            textView.gone()
            return
        }

        textView.text = heading
        textView.visible()
    }

    private fun setImageUrl(imageUrl: String) {
        this.imageUrl = imageUrl
        // There are three outcomes: a URL loads the cover and hides the placeholder; no URL and no
        // excerpt shows the placeholder artwork; no URL with an excerpt hides the whole cover
        // area.
        if (imageUrl.isNotEmpty()) {
            val coverWrapper = itemView.findViewById<FrameLayout>(R.id.story_cover_wrapper)
            coverWrapper.visible()
            itemView.findViewById<ImageViewCroppedTop>(R.id.story_cover)
                    .apply {
                        loadImage(formatUrl(imageUrl))
                        visible()
                    }
            itemView.findViewById<ImageView>(R.id.story_cover_placeholder).gone()
        } else if (this.imageUrl.isEmpty() && excerpt.isEmpty()) {
            val coverWrapper = itemView.findViewById<FrameLayout>(R.id.story_cover_wrapper)
            coverWrapper.visible()
            itemView.findViewById<ImageView>(R.id.story_cover_placeholder)
                    .setImageResource(R.drawable.ic_card_article_placeholder)
            itemView.findViewById<ImageView>(R.id.story_cover_placeholder).visible()
            itemView.findViewById<ImageViewCroppedTop>(R.id.story_cover).gone()
        } else {
            itemView.findViewById<ImageViewCroppedTop>(R.id.story_cover).gone()
            itemView.findViewById<ImageView>(R.id.story_cover_placeholder).gone()
            itemView.findViewById<FrameLayout>(R.id.story_cover_wrapper).gone()
        }
    }

    private fun setReadingTime(readingTime: String) {
        this.readingTime = readingTime
        // Without a reading time, the text and icon are made invisible rather than gone, so they
        // keep their space in the layout.
        if (readingTime.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.story_reading_time).apply {
                text = readingTime
                visible()
            }
            itemView.findViewById<ImageView>(R.id.reading_time_iv).visible()
        } else {
            itemView.findViewById<TextView>(R.id.story_reading_time).apply { invisible() }
            itemView.findViewById<ImageView>(R.id.reading_time_iv).apply { invisible() }
        }
    }

    private fun setSection(section: String) {
        this.section = section
        itemView.findViewById<TextView>(R.id.story_section).text = section
    }

    private fun setTitle(title: String) {
        itemView.findViewById<TextView>(R.id.story_title).let { titleView ->
            this.title = title
            titleView.text = title
            // post defers the work until after layout, because lineCount is 0 before the TextView
            // has a layout.
            itemView.findViewById<TextView>(R.id.story_title).post {
                // The excerpt gets the lines the title leaves free
                val availableLines = maxLineCount - titleView.lineCount

                itemView.findViewById<TextView>(R.id.story_excerpt).maxLines = availableLines
                itemView.invalidate()
            }
        }
    }

    /**
     * This is the only public entry; every field is overwritten on each call, so nothing carries
     * over between recycled bindings.
     */
    fun setup(
            heading: String,
            title: String,
            section: String,
            excerpt: String,
            readingTime: String,
            imageUrl: String,
            titleMaxLines: Int,
            maxLineCount: Int
    ) {
        // With an image, the line budget is fixed at 3 and the title may fill it, whatever limit a
        // recycled card had. Without one, both caller values are used.
        this.maxLineCount = if (imageUrl.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.story_title).maxLines = 3
            3
        } else {
            val titleView = itemView.findViewById<TextView>(R.id.story_title)
            titleView.maxLines = titleMaxLines
            maxLineCount
        }

        // Order matters: setExcerpt must precede setImageUrl, and the excerpt limit posted by
        // setTitle runs only after all of these setters finish.
        setHeading(heading)
        setTitle(title)
        setSection(section)
        setExcerpt(excerpt)
        setImageUrl(imageUrl)
        setReadingTime(readingTime)
    }
}
