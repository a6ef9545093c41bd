package com.calnovo.baseapplication.common.presentation.home.service

/**
 * A tab that reloads when the connection comes back.
 */
interface ConnectionListener {
    /**
     * Called when a network is back, so the tab can reload.
     */
    fun onConnectionAvailable()

    fun onConnectionLost()
}
