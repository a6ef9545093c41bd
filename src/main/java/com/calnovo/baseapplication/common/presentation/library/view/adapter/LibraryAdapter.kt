/*
 * Backs a RecyclerView of library entries that mixes single issues, single bookmarks and
 * per-publication groups, each drawn by its own view holder and layout. A new list comes in
 * through updateItems, which diffs it against the current one. Binding then picks a holder by the
 * entry's runtime type, sets the bulk-mode visuals and wires clicks to the two listener fields.
 * The row kind in getItemViewType, the holder class in onCreateViewHolder and the casts in
 * onBindViewHolder must stay in step. It also supplies the placeholder layout, column count and
 * row count for a shimmer loading state, chosen by libraryViewType.
 */
package com.calnovo.baseapplication.common.presentation.library.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.audiencemedia.app286.R
import app.base.core.common.model.library.LibraryEntry
import app.base.core.common.model.library.LibraryItem
import com.calnovo.baseapplication.common.presentation.library.model.PublicationBookmarksItem
import com.calnovo.baseapplication.common.presentation.library.model.PublicationIssuesItem
import com.calnovo.baseapplication.common.presentation.library.model.PublicationView
import com.calnovo.baseapplication.common.presentation.library.model.SingleBookmarkItem
import com.calnovo.baseapplication.common.presentation.library.model.SingleIssueItem
import com.calnovo.baseapplication.common.presentation.library.view.DownloadProgressButton
import com.calnovo.baseapplication.common.presentation.library.view.adapter.viewholder.BaseViewHolder
import com.calnovo.baseapplication.common.presentation.library.view.adapter.viewholder.BookmarkViewHolder
import com.calnovo.baseapplication.common.presentation.library.view.adapter.viewholder.IssueViewHolder
import com.calnovo.baseapplication.common.presentation.library.view.adapter.viewholder.PublicationViewHolder
import com.calnovo.common.presentation.view.ShimmerAdapter

/**
 * libraryViewType only selects the shimmer placeholder, while the kind of each real row comes from
 * its entry. Stable ids let the RecyclerView match rows across updates by getItemId.
 */
internal class LibraryAdapter(private val context: Context, var libraryViewType: LibraryViewType) : RecyclerView.Adapter<BaseViewHolder>(), ShimmerAdapter {
    /**
     * Read at bind time and at click time, so changing it alone leaves rows that are already bound
     * unchanged until they are rebound.
     */
    var isInBulkMode: Boolean = false
    var singleListener: LibraryItemListener? = null
    var publicationListener: PublicationClickListener? = null
    private var items: List<LibraryEntry> = emptyList()

    init {
        setHasStableIds(true)
    }

    /**
     * The field is replaced before dispatching, so adapter calls made while the updates are
     * applied see the new list. The diff is computed on the calling thread.
     */
    fun updateItems(newList: List<LibraryEntry>) {
        val oldList = this.items
        this.items = newList
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(LibraryDiffCallback(oldList, newList))
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        val entry: LibraryEntry = items[position]
        // Both visibility helpers run on every bind because a recycled holder keeps the visibility
        // left by its previous row.
        configureBulkModeIfSelected(viewHolder, entry)
        configureMoreOptionsAction(viewHolder)

        // getItemViewType gives an ordinal for this position, and onCreateViewHolder built the
        // holder for that same ordinal. The casts below hold only while these mappings agree. Both
        // publication kinds share PublicationViewHolder.
        when (val viewType = LibraryViewType.get(getItemViewType(position))) {
            LibraryViewType.VIEW_TYPE_SINGLE_ISSUE -> { showSingleIssue(viewHolder as IssueViewHolder, entry as SingleIssueItem) }
            LibraryViewType.VIEW_TYPE_SINGLE_BOOKMARK -> { showSingleBookmark(viewHolder as BookmarkViewHolder, entry as SingleBookmarkItem) }
            else -> { showPublicationItems(viewHolder as PublicationViewHolder, entry as PublicationView, viewType) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (LibraryViewType.get(viewType)) {
            LibraryViewType.VIEW_TYPE_SINGLE_ISSUE -> { IssueViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_library_single_issue, parent, false)) }
            LibraryViewType.VIEW_TYPE_SINGLE_BOOKMARK -> { BookmarkViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_library_bookmark, parent, false)) }
            else -> { PublicationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_library_publication_issues, parent, false)) }
        }

    }

    private fun showSingleIssue(holder: IssueViewHolder, item: SingleIssueItem) {
        val issue = item.issue
        holder.bind(issue)
        bindSingleListeners(issue, holder)
    }

    private fun showSingleBookmark(holder: BookmarkViewHolder, item: SingleBookmarkItem) {
        holder.bind(item)
        bindSingleListeners(item.bookmark, holder)
    }

    private fun showPublicationItems(holder: PublicationViewHolder, publicationView: PublicationView, viewType: LibraryViewType) {
        with(publicationView) {
            // The third argument tells the shared publication layout whether it shows bookmarks
            // rather than issues.
            holder.bind(publicationName, coverImages, viewType == LibraryViewType.VIEW_TYPE_PUBLICATION_BOOKMARKS)
            bindPublicationListeners(holder, publicationId, publicationName)
        }
    }

    private fun bindPublicationListeners(holder: PublicationViewHolder, publicationId: Int, publicationName: String) {
        holder.itemView.setOnClickListener { publicationListener?.onPublicationItemClicked(publicationId, publicationName) }
    }

    private fun bindSingleListeners(libraryItem: LibraryItem, holder: BaseViewHolder) {
        // Each lookup is nullable, so a layout without one of these views simply gets no listener
        // for it.
        holder.itemView.findViewById<View?>(R.id.clickable_area)?.setOnClickListener { singleListener?.onClickLibraryView(libraryItem) }
        holder.itemView.findViewById<View?>(R.id.clickable_area)?.setOnLongClickListener {
            singleListener?.onLongClickLibraryView(libraryItem)
            // Returning true consumes the long press, so a normal click is not also delivered.
            true
        }
        // In bulk mode the options area acts like a tap on the item instead of opening more
        // options.
        holder.itemView.findViewById<View?>(R.id.entitlement_recycler_item_mylib_options_rl)?.setOnClickListener { if (isInBulkMode) singleListener?.onClickLibraryView(libraryItem) else singleListener?.onClickMoreOptions(libraryItem) }
        holder.itemView.findViewById<DownloadProgressButton>(R.id.download_issue_progress_btn)?.setOnClickListener(onDownloadClickListener(libraryItem))
    }

    private fun onDownloadClickListener(libraryItem: LibraryItem): DownloadProgressButton.ButtonClickListener =
            object : DownloadProgressButton.ButtonClickListener {
                // Only cancel is forwarded to the listener; finish and idle taps do nothing here.
                override fun onCancelButtonClick(view: View) { singleListener?.onStopDownloadingContent(libraryItem) }
                override fun onFinishButtonClick(view: View) { }
                override fun onIdleButtonClick(view: View) { }
            }

    // Stable ids combine publication and issue numbers; a bookmark's is its own id, kept apart for
    // page and story bookmarks, which are numbered separately
    override fun getItemId(position: Int): Long = when (val entry: LibraryEntry = items[position]) {
        is SingleIssueItem -> (entry.issue.publicationId * 100_000_000L) + entry.issue.issueId.toLong()
        is SingleBookmarkItem -> {
            // For example, a bookmark with id 7 gets 15 when isPdf is true and 14 otherwise.
            entry.bookmark.id * 2L + (if (entry.bookmark.isPdf) 1 else 0)
        }
        is PublicationIssuesItem -> { entry.publicationId.toLong() }
        is PublicationBookmarksItem -> { entry.publicationId.toLong() }
        else -> 0L
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any entry that is none of the first three types is treated as a publication bookmarks group.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is SingleIssueItem -> LibraryViewType.VIEW_TYPE_SINGLE_ISSUE.ordinal
        is SingleBookmarkItem -> LibraryViewType.VIEW_TYPE_SINGLE_BOOKMARK.ordinal
        is PublicationIssuesItem -> LibraryViewType.VIEW_TYPE_PUBLICATION_ISSUES.ordinal
        else -> LibraryViewType.VIEW_TYPE_PUBLICATION_BOOKMARKS.ordinal
    }

    /**
     * Bookmark lists use a bookmark-shaped placeholder, and every other view type uses the issue
     * one.
     */
    override val shimmerLayoutId: Int
        get() = when (libraryViewType) {
            LibraryViewType.VIEW_TYPE_SINGLE_BOOKMARK -> { R.layout.bookmark_ghost_mode }
            else -> { R.layout.issue_item_ghost_mode }
        }

    /**
     * The column count comes from resources, so it can differ by screen configuration.
     */
    override val shimmerSpanCount: Int?
        get() = context.resources.getInteger(when (libraryViewType) {
            LibraryViewType.VIEW_TYPE_SINGLE_BOOKMARK -> { R.integer.bookmarks_columns }
            else -> { R.integer.issues_columns }
        }
        )

    /**
     * Number of placeholder rows shown while loading, read from resources.
     */
    override val shimmerItemAmount: Int
        get() = context.resources.getInteger(R.integer.list_child_count)

    /**
     * A selected entry shows its checkable layer, and any other entry hides it with GONE.
     */
    private fun configureBulkModeIfSelected(holder: BaseViewHolder, entry: LibraryEntry) { holder.itemView.findViewById<View>(R.id.checkable_layer)?.visibility = if (entry.isSelected) View.VISIBLE else View.GONE }

    /**
     * The options icon is hidden while in bulk mode and shown otherwise.
     */
    private fun configureMoreOptionsAction(holder: BaseViewHolder) { holder.itemView.findViewById<ImageView>(R.id.iv_options)?.visibility = if (isInBulkMode) View.GONE else View.VISIBLE }


}
