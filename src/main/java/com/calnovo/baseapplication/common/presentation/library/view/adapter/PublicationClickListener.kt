package com.calnovo.baseapplication.common.presentation.library.view.adapter

/**
 * Reports a tapped publication by its id and name.
 */
interface PublicationClickListener {
    fun onPublicationItemClicked(publicationId: Int, publicationName: String)
}
