package app.toc.model

/**
 * Whether the user follows a resource; id is the follow's id on the backend (needed to unfollow).
 */
data class FollowStatus(val id: String, val resourceId: Int, val isFollowing: Boolean)
