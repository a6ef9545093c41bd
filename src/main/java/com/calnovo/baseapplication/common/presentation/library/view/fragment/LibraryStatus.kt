package com.calnovo.baseapplication.common.presentation.library.view.fragment

/**
 * What the library screen renders: loading, data changed or loaded, sync progress, or an error.
 */
sealed class LibraryStatus {
    /**
     * Carries whether the loading indicator should be shown or hidden.
     */
    data class LoadingStatus(val showLoading: Boolean) : LibraryStatus()
    object DataChanged : LibraryStatus()
    object Loaded : LibraryStatus()
    data class SyncStatus(val syncStatus: LibrarySyncStatus) : LibraryStatus()
    /**
     * Names the library action that failed.
     */
    data class ErrorStatus(val errorType: LibraryAction) : LibraryStatus()
}
