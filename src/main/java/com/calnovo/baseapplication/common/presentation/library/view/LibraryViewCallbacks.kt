package com.calnovo.baseapplication.common.presentation.library.view

/**
 * What a library tab tells its host about its list.
 */
interface LibraryViewCallbacks {
    /**
     * True when this tab has no items to list.
     */
    fun isEmptyLibrary(): Boolean
}
