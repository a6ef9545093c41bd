// Stand-in for the reader SDK's event (com.calnovo.sdk.presentation.download.event.DownloadProgressEvent),
// posted on EventBus while an issue downloads.
package com.calnovo.sdk.presentation.download.event

class DownloadProgressEvent(val issueId: Int, val progress: Int)
