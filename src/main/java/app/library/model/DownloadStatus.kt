package app.library.model

/**
 * Download state of a library issue, as the issue row shows it.
 */
enum class DownloadStatus {
    /**
     * Parceled by name, so renaming a value breaks items that were already parceled.
     */
    NotDownloaded, Downloaded, Idle, RequestedByUser, MetadataError, Error, Finished
}
