// Stand-in for the reader SDK's event (com.calnovo.sdk.presentation.reader.event.BookmarkEvent), posted on
// EventBus when the reader added or removed a bookmark.
package com.calnovo.sdk.presentation.reader.event

class BookmarkEvent
