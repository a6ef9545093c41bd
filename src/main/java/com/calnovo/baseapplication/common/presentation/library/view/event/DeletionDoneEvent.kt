package com.calnovo.baseapplication.common.presentation.library.view.event

/**
 * Posted when the library finished deleting issues or bookmarks.
 */
object DeletionDoneEvent
