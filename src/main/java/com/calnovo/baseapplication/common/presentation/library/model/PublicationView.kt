package com.calnovo.baseapplication.common.presentation.library.model

/**
 * A row that groups a publication's items (alphabetical sort), drawn as a stack of covers.
 */
interface PublicationView {
    /**
     * The id a group row's click opens the publication's own item list with.
     */
    val publicationId: Int
    val publicationName: String
    val coverImages: List<String>
}
