// Stand-in for the reader SDK's event (com.calnovo.sdk.presentation.download.event.DownloadErrorEvent),
// posted on EventBus when an issue can't be downloaded or opened.
package com.calnovo.sdk.presentation.download.event

class DownloadErrorEvent(val publicationId: Int, val issueId: Int, val errorCode: Int, val exception: Throwable?)
