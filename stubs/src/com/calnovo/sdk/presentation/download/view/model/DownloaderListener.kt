// Stand-in for the reader SDK's download listener (com.calnovo.sdk.presentation.download.view.model.DownloaderListener).
package com.calnovo.sdk.presentation.download.view.model

interface DownloaderListener {
    /** [progress] in percent, 0..100. */
    fun onDownloadProgress(issueId: Int, progress: Int)

    fun onDownloadCompleted(issueId: Int)

    fun onDownloadError(issueId: Int, error: Exception)
}
