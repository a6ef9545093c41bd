/*
 * Binds a list of IssuePublicationEntity items into one of three row layouts and forwards taps to
 * an OnClickItemListener. getItemViewType picks the layout from each item's runtime class, while
 * onBindViewHolder picks how to fill the row from the adapter's `type` string, so the two must
 * agree for the casts to hold. The `listCode`, `type` and `title` fields can be changed through
 * setters after construction. Click handlers read them from the adapter when the tap happens, not
 * when the row is bound.
 */
package com.calnovo.baseapplication.common.presentation.common.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.audiencemedia.app286.R
import app.toc.model.IssuePublicationEntity
import app.toc.model.StoryEntity
import app.toc.model.TocStoryEntity
import com.calnovo.baseapplication.common.presentation.common.view.story.StoryViewHolder
import app.modules.base.core.presentation.issue.model.IssueView
import app.drawable.util.ImageLoader
import app.drawable.util.StringUtils

/**
 * Adapter for the issue recycler items.
 */
class IssueRecyclerAdapter(private val mContext: Context,
                           private val mDataset: ArrayList<IssuePublicationEntity>,
                           private var mOnClickItemListener: OnClickItemListener?,
                           private var listCode: String?,
                           private var type: String?,
                           private var title: String?
) : BaseRecyclerAdapter<RecyclerView.ViewHolder>() {

    override fun getContext(): Context = mContext

    override fun getItemCount(): Int = mDataset.size

    /**
     * Maps each item's class to a view type: StoryEntity to 1, TocStoryEntity to 5, and anything
     * else to the base adapter's type, which onCreateViewHolder treats as an issue row unless it
     * is 1 or 5.
     */
    override fun getItemViewType(position: Int): Int {
        val entity = mDataset[position]
        return when {
            entity is StoryEntity -> DISCOVER_ARTICLE_VIEW_TYPE
            entity is TocStoryEntity -> LIBRARY_ARTICLE_VIEW_TYPE
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Both article view types share StoryViewHolder and differ only in layout. Every other
        // type gets an IssueViewHolder on the horizontal issue layout.
        return when (viewType) {
            DISCOVER_ARTICLE_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.storefront_story_recycler_item,
                    parent,
                    false)
                StoryViewHolder(view)
            }
            LIBRARY_ARTICLE_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.toc_story_recycler_item,
                    parent,
                    false)
                StoryViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.issue_recycler_item_horizontal,
                    parent,
                    false)
                IssueViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Chooses the binding from `type`, not from the holder's view type. With "article" every
        // item must be a StoryEntity, and with "toc_article" every item must be a TocStoryEntity,
        // or the hard `as` cast throws ClassCastException.
        when (type) {
            "article" -> {
                val story = mDataset[position] as StoryEntity
                // A blank section falls back to the localized "in this issue" string, so the card
                // always shows a section label.
                val articleSection = if (story.section.isEmpty()) getContext().getString(R.string.in_this_issue_title) else story.section
                // Builds the heading from the publication and issue, for example publication
                // "Weekly" and issue "No. 12" give "Weekly - No. 12".
                val heading = "${story.publication} - ${story.issue}"
                (holder as? StoryViewHolder)?.setup(
                    story.title,
                    heading,
                    articleSection,
                    story.excerpt,
                    story.readingTime,
                    story.thumbnail,
                    titleMaxLine = 4,
                    titleWImageMaxLine = 2,
                    maxLineCount = 12)
                (holder as? StoryViewHolder)?.layout?.let {
                    // A new listener is attached on every bind, replacing the one left by the item
                    // the recycled view showed before.
                    it.setOnClickListener(StoryClickListener(it, story, this, holder, heading, articleSection, story, position))
                }
                // The accessibility description names only the story title.
                holder.itemView.contentDescription = getContext().resources.getString(
                    R.string.a11y_list_article_card,
                    story.title,
                )
            }
            "toc_article" -> {
                val toc = mDataset[position] as TocStoryEntity
                // The is_tablet boolean resource decides the image: tablets use the landscape
                // image and other devices use the portrait one.
                val imageUrl = if (getContext().resources.getBoolean(com.calnovo.sdk.R.bool.is_tablet)) toc.imageLandscape else toc.imagePortrait
                val articleSection = if (toc.section.isEmpty()) getContext().getString(R.string.in_this_issue_title) else toc.section
                (holder as? StoryViewHolder)?.setup(
                    toc.title,
                    null,
                    articleSection,
                    toc.excerpt,
                    toc.readingTime ?: 0,
                    imageUrl,
                    titleMaxLine = 4,
                    titleWImageMaxLine = 2,
                    maxLineCount = 10)
                (holder as? StoryViewHolder)?.layout?.let {
                    // TOC cards pass null as the heading, and a null reading time is shown as 0.
                    it.setOnClickListener(TocClickListener(it, toc, this, holder, articleSection, imageUrl, toc, position))
                }
                holder.itemView.contentDescription = getContext().resources.getString(
                    R.string.a11y_list_article_card,
                    toc.title,
                )
            }
            else -> {
                // A safe cast, so an item that is not an IssueView leaves `issue` null. The cover
                // is then not loaded and the name fields and description get null values.
                val issue = mDataset[position] as? IssueView
                holder.itemView.setOnClickListener {
                    // The tap reaches the listener only if `type`, `title` and `listCode` are all
                    // non-null when it happens. The listener receives the cover ImageView as its
                    // view argument.
                    type?.let {
                        title?.let {
                            listCode?.let {
                                mOnClickItemListener?.onClickRecyclerItem(
                                    holder.itemView.findViewById(R.id.iv_cover),
                                    issue!!,
                                    listCode!!,
                                    position,
                                    type!!,
                                    title!!
                                )
                            }
                        }
                    }
                }
                issue?.coverImage?.let {
                    val imageView = holder.itemView.findViewById<View>(R.id.iv_cover) as ImageView
                    ImageLoader.loadImage(imageView, StringUtils.formatImageUrl(it))
                }
                // The name views are looked up as nullable, so a layout without these ids is
                // skipped instead of failing.
                val publicationNameView = holder.itemView.findViewById(R.id.tv_publication_name) as TextView?
                if (publicationNameView != null) {
                    publicationNameView.text = issue?.publicationName
                }
                val issueNameView = holder.itemView.findViewById(R.id.tv_issue_name) as TextView?
                if (issueNameView != null) {
                    issueNameView.text = issue?.issueName
                }
                holder.itemView.contentDescription = getContext().resources.getString(
                    R.string.a11y_list_issue_card,
                    issue?.publicationName,
                    issue?.issueName,
                )
            }
        }
    }

    /**
     * Read when a tap happens, so a change here applies to rows that are already bound.
     */
    fun setListCode(listCode: String) {
        this.listCode = listCode
    }

    fun setOnClickItemListener(mOnClickItemListener: OnClickItemListener?) {
        this.mOnClickItemListener = mOnClickItemListener
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    /**
     * Changing the type does not rebind existing rows, so the new binding applies only as rows are
     * bound again.
     */
    fun setType(type: String) {
        this.type = type
    }

    /**
     * An interface to handle click events.
     */
    interface OnClickItemListener {

        /**
         * To handle events on click.
         */
        fun onClickRecyclerItem(
            view: View,
            issue: IssuePublicationEntity,
            listCode: String,
            position: Int,
            type: String,
            name: String
        )
    }

    /**
     * Passes the bound card layout, the story and the bound position to the adapter's current
     * listener. The holder, heading and articleSection it keeps are not used by onClick.
     */
    private class StoryClickListener(private val layout: View,
                                     private val story: StoryEntity,
                                     private val adapter: IssueRecyclerAdapter,
                                     private val holder: RecyclerView.ViewHolder,
                                     private val heading: String,
                                     private val articleSection: String,
                                     private val entity: StoryEntity,
                                     private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // A null listCode, type or title is passed as an empty string, so unlike issue rows
            // the tap is always forwarded.
            adapter.mOnClickItemListener?.onClickRecyclerItem(layout, entity, adapter.listCode ?: "", position, adapter.type ?: "", story.title ?: "")
        }
    }

    /**
     * Works like StoryClickListener for TOC entries. The holder, section and image URL it receives
     * are kept but not used when clicked.
     */
    private class TocClickListener(
        private val layout: View,
        private val toc: TocStoryEntity,
        private val adapter: IssueRecyclerAdapter,
        private val holder: RecyclerView.ViewHolder,
        private val articleSection: String,
        private val imageUrl: String,
        private val entity: TocStoryEntity,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            adapter.mOnClickItemListener?.onClickRecyclerItem(layout, entity, adapter.listCode ?: "", position, adapter.type ?: "", toc.title ?: "")
        }
    }

    companion object {

        /**
         * These values must differ from the base adapter's fallback type, or issue items would be
         * inflated as article cards.
         */
        private const val DISCOVER_ARTICLE_VIEW_TYPE = 1
        private const val LIBRARY_ARTICLE_VIEW_TYPE = 5
    }
}
