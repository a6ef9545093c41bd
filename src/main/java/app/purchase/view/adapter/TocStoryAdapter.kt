/*
 * Renders a fixed list of table-of-contents stories into StoryViewHolder cards. It picks the image
 * orientation by device type and fills in defaults for a missing section or reading time. Taps on
 * a card go to the optional, reassignable TocStoryListener with the story and its position. It
 * also supplies the ghost layout and placeholder count used while shimmer loading is shown.
 */
package app.purchase.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.audiencemedia.app286.R
import app.toc.model.TocStoryEntity
import com.calnovo.baseapplication.common.presentation.common.view.adapter.ShimmerBaseAdapter
import com.calnovo.baseapplication.common.presentation.common.view.story.StoryViewHolder
import com.calnovo.common.presentation.view.Shimmerable

class TocStoryAdapter(
    private val context: Context,
    private val dataSet: List<TocStoryEntity>,
    var listener: TocStoryListener? = null
) : ShimmerBaseAdapter<StoryViewHolder>(), Shimmerable {

    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        val storyToc = dataSet[position]
        // Tablets, flagged by the is_tablet boolean resource, get the landscape image; all other
        // devices get the portrait one.
        val imageUrl =
            if (context.resources.getBoolean(R.bool.is_tablet)) {
                storyToc.imageLandscape
            } else {
                storyToc.imagePortrait
            }
        // An empty section falls back to the localized in-this-issue title.
        val section = if (storyToc.section.isEmpty())
            context.getString(R.string.in_this_issue_title)
        else storyToc.section

        // A null readingTime becomes 0, and the three line limits are fixed values rather than
        // configurable ones.
        holder.setup(
            title = storyToc.title,
            heading = null,
            section = section,
            excerpt = storyToc.excerpt,
            readingTime = storyToc.readingTime ?: 0,
            imageUrl = imageUrl,
            titleMaxLine = 3,
            titleWImageMaxLine = 2,
            maxLineCount = 10
        )

        holder.layout.setOnClickListener { view ->
            listener?.onTocIssueClicked(view, storyToc, position)
        }
        // The accessibility description is built from the story title through a formatted string
        // resource.
        holder.layout.contentDescription =
            context.resources.getString(R.string.a11y_list_article_card, storyToc.title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.activity_toc_list_toc_story_recycler_item,
                parent,
                false,
            )
        return StoryViewHolder(view)
    }

    override fun getItemCount(): Int = dataSet.size

    override fun getContext(): Context = context

    interface TocStoryListener {
        fun onTocIssueClicked(view: View, storyToc: TocStoryEntity, position: Int)
    }

    /*
       Shimmerable
    */

    override fun getShimmerLayoutId(): Int =
        R.layout.toc_story_recycler_item_ghost_mode

    override fun getShimmerItemAmount(): Int =
        context.resources.getInteger(R.integer.list_child_count)

    override fun getShimmerSpanCount(): Int? = null
}
