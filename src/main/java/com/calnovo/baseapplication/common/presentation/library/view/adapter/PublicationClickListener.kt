package com.calnovo.baseapplication.common.presentation.library.view.adapter

/**
 * Reports a tapped publication by its list position and name.
 */
interface PublicationClickListener {
    fun onPublicationItemClicked(position: Int, name: String)
}
