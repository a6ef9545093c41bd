package app.analytics.follow

import app.toc.model.FollowableResource

/**
 * Interface that represents follow item tracker.
 */
interface FollowItemTracker {
    /**
     * Tracks an item follow.
     */
    fun trackFollowItem(resourceType: FollowableResource, id: Int)

    /**
     * Tracks an item unfollow.
     */
    fun trackUnfollowItem(resourceType: FollowableResource, id: Int?)
}
