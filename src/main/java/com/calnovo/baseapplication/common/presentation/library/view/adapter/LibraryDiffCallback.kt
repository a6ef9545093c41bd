/*
 * Compares two snapshots of library entries for RecyclerView's DiffUtil. Whether two rows are the
 * same entry is decided per entry type by ids, and whether their content is equal is decided by
 * comparing the entries' string forms. DiffUtil reads both sizes, calls areItemsTheSame for
 * candidate pairs, and calls areContentsTheSame only for pairs that matched.
 */
package com.calnovo.baseapplication.common.presentation.library.view.adapter

import androidx.recyclerview.widget.DiffUtil
import app.base.core.common.model.library.LibraryEntry
import com.calnovo.baseapplication.common.presentation.library.model.PublicationBookmarksItem
import com.calnovo.baseapplication.common.presentation.library.model.PublicationIssuesItem
import com.calnovo.baseapplication.common.presentation.library.model.SingleBookmarkItem
import com.calnovo.baseapplication.common.presentation.library.model.SingleIssueItem

class LibraryDiffCallback(private val oldList: List<LibraryEntry>, private val newList: List<LibraryEntry>) :
    DiffUtil.Callback() {

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        return when {
            // A single issue and a publication group are matched only against their own type, by
            // issue id and by publication id; mixed types never match.
            oldItem is SingleIssueItem && newItem is SingleIssueItem -> oldItem.issue.issueId == newItem.issue.issueId

            oldItem is PublicationIssuesItem && newItem is PublicationIssuesItem -> oldItem.publicationId == newItem.publicationId

            oldItem is PublicationBookmarksItem && newItem is PublicationBookmarksItem -> oldItem.publicationId == newItem.publicationId

            oldItem is SingleBookmarkItem && newItem is SingleBookmarkItem -> {
                // A bookmark matches only when the issue ids agree and both bookmarkItem values
                // are non-null with equal storyId and pdfIndex. If either bookmarkItem is null,
                // the pair never matches, so that row is handled as a removal plus an insertion.
                oldItem.bookmark.issueId == newItem.bookmark.issueId && oldItem.bookmarkItem != null &&
                    newItem.bookmarkItem != null && oldItem.bookmarkItem!!.storyId == newItem.bookmarkItem!!.storyId &&
                    oldItem.bookmarkItem!!.pdfIndex == newItem.bookmarkItem!!.pdfIndex
            }

            else -> false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Equality rests entirely on toString: a field that toString includes triggers a rebind
        // when it changes, and a field it omits does not.
        return oldList[oldItemPosition].toString() == newList[newItemPosition].toString()
    }
}
