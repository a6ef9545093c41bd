package app.toc.model

/**
 * Something the user can follow, with the values its follow events carry; [type] is its resource type in the
 * followed-items API (1: publication).
 */
sealed class FollowableResource(val type: Int) {
    abstract val sourceScreen: String

    /**
     * A publication has resource type 1. Its name and category id go into its follow events.
     */
    class PublicationResource(
        override val sourceScreen: String,
        val publicationName: String,
        val categoryId: Int
    ) : FollowableResource(1)
}
