package com.calnovo.baseapplication.common.presentation.library.view.fragment

/**
 * Progress of the library's sync with the backend.
 */
enum class LibrarySyncStatus {
    /**
     * SYNCING is shown while running. SYNCED and ERROR end a sync.
     */
    SYNCING, SYNCED, ERROR
}
