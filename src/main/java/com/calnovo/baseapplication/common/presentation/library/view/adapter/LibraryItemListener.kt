/*
 * Receives a library row's tap, long press, more-options tap and download-cancel request, each
 * with that row's item.
 */
package com.calnovo.baseapplication.common.presentation.library.view.adapter

import app.base.core.common.model.library.LibraryItem

interface LibraryItemListener {
    fun onClickLibraryView(item: LibraryItem)
    fun onLongClickLibraryView(item: LibraryItem)
    fun onClickMoreOptions(item: LibraryItem)
    fun onStopDownloadingContent(item: LibraryItem)
}
