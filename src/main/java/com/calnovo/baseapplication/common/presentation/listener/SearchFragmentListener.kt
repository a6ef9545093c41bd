/*
 * Callback that tells a screen the search fragment has loaded.
 */
package com.calnovo.baseapplication.common.presentation.listener

interface SearchFragmentListener {
    fun onSearchFragmentLoaded()
}
