/*
 * Lets a screen be told that login has completed.
 */
package com.calnovo.baseapplication.common.presentation.listener

interface HomeNavigationListener {
    fun onLoginDone()
}
