/*
 * The group row that the issue tabs show under alphabetical sort, one per publication, carrying
 * each issue's cover.
 */
package com.calnovo.baseapplication.common.presentation.library.model

import app.base.core.common.model.library.LibraryEntry
data class PublicationIssuesItem(
    override val publicationId: Int,
    override val publicationName: String,
    override val coverImages: List<String>,
    override var isSelected: Boolean = false
) : PublicationView, LibraryEntry
