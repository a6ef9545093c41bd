package app.toc.model

/**
 * Something the user can follow, with the values its follow events carry; [type] names it to the
 * followed-items API.
 */
sealed class FollowableResource(val type: String) {
    abstract val sourceScreen: String

    class PublicationResource(
        override val sourceScreen: String,
        val publicationName: String,
        val categoryId: Int
    ) : FollowableResource("publication")
}
