/*
 * Binds StoryEntity items to StoryCardViewHolder cards, and supplies ghost placeholders through
 * the shimmer layout and count below. Each card shows a label, a byline, a reading time or a date,
 * and a click that reports the story and its position to the optional listener.
 */
package com.calnovo.baseapplication.common.presentation.story.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.base.common.presentation.story.model.StoryEntity
import app.core.shared.presentation.util.DateFormatter
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.view.StoryCardViewHolder
import com.calnovo.baseapplication.common.presentation.common.view.adapter.ShimmerRecyclerAdapter
import com.calnovo.common.presentation.view.ShimmerAdapter

/**
 * The adapter used to display all related article list.
 *
 */
class StoryRecyclerAdapter(
    context: Context?,
    data: List<StoryEntity>,
    private val onClickIssueItemListener: StoryRecyclerAdapter.OnClickIssueItemListener?
) : ShimmerRecyclerAdapter<StoryEntity, RecyclerView.ViewHolder>(context, data), ShimmerAdapter {

    override val shimmerSpanCount: Int? = null
    override val shimmerLayoutId: Int = R.layout.feature_article_item_ghost_mode
    /**
     * Read from resources on every access, not cached.
     */
    override val shimmerItemAmount: Int
      get() = context.resources.getInteger(R.integer.list_child_count)

    private fun bindStoryViewHolder(holder: StoryCardViewHolder, story: StoryEntity, position: Int) {
        // The label falls back from subtitle to category to the in-this-issue string. For example,
        // an empty subtitle with category "Travel" gives "Travel".
        var type: String = if (story.subtitle.isNotEmpty()) {
            story.subtitle
        } else if (story.category.isNotEmpty()) {
            story.category
        } else {
            context.getString(R.string.in_this_issue_title)
        }

        // When relatedIssue is present, the author is ignored and the byline is "publicationName -
        // issueName". Otherwise the author is used, or "" if there is none.
        val by = story.relatedIssue?.run { publicationName + " - " + issueName } ?: if (story.author.isNotEmpty()) story.author else ""

        // A reading time of 5 gives "5 " plus the minutes string. A time of 0 or null falls back
        // to the formatted publication date, or to "" if formatting yields null.
        val time = story.readingTime?.takeIf { readingTime -> readingTime > 0 }?.run {
            toString() + " " + context.resources.getString(R.string.product_minutes)
        } ?: DateFormatter.formatDate(story.publicationDate) ?: ""


        holder.setup(by, story.title, type, story.excerpt ?: "", time, story.image, 3, 10)

        // The position is captured at bind time, and that value is what the listener receives.
        holder.itemView.setOnClickListener {
            onClickIssueItemListener?.onClickIssueItem(story, position)
        }
    }

    override fun onBindDataViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val storyView = getItem(position)
        // The cast holds because onCreateDataViewHolder creates only StoryCardViewHolder.
        bindStoryViewHolder(viewHolder as StoryCardViewHolder, storyView, position)
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.story_recycler_item, parent, false)
        return StoryCardViewHolder(view)
    }

    interface OnClickIssueItemListener {
        fun onClickIssueItem(story: StoryEntity, position: Int)
    }
}
