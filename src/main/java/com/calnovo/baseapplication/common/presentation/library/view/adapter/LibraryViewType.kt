/*
 * Numeric view-type ids for the library list's four row kinds, with a lookup from an id back to
 * its constant.
 */
package com.calnovo.baseapplication.common.presentation.library.view.adapter

enum class LibraryViewType(val value: Int) {
    VIEW_TYPE_SINGLE_ISSUE(0),
    VIEW_TYPE_PUBLICATION_ISSUES(1),
    VIEW_TYPE_SINGLE_BOOKMARK(2),
    VIEW_TYPE_PUBLICATION_BOOKMARKS(3);

    companion object {
        /**
         * Ids 0, 1 and 2 map to their own constants; every other id, including unknown ones, maps
         * to VIEW_TYPE_PUBLICATION_BOOKMARKS.
         */
        fun get(viewTypeId: Int): LibraryViewType {
            return when (viewTypeId) {
                VIEW_TYPE_SINGLE_ISSUE.value -> VIEW_TYPE_SINGLE_ISSUE
                VIEW_TYPE_PUBLICATION_ISSUES.value -> VIEW_TYPE_PUBLICATION_ISSUES
                VIEW_TYPE_SINGLE_BOOKMARK.value -> VIEW_TYPE_SINGLE_BOOKMARK
                else -> VIEW_TYPE_PUBLICATION_BOOKMARKS
            }
        }
    }
}
