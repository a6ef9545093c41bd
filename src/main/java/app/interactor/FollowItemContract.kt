/*
 * Follow operations, keyed by the kind of resource and its ids. Adding a follow returns the
 * resulting statuses, and deleting takes the ids of existing follows. Status can be asked for one
 * resource or for a list of them.
 */
package app.interactor

import app.toc.model.FollowStatus
import app.toc.model.FollowableResource

/**
 * Follows and unfollows resources (publications) for the signed-in user.
 */
interface FollowItemContract {
    suspend fun addFollowItem(followableResource: FollowableResource, resourceId: Int): List<FollowStatus>

    suspend fun deleteFollowItem(followedItemIds: List<String>, followableResource: FollowableResource, resourceIds: List<Int>?): Boolean

    suspend fun getFollowStatus(followableResource: FollowableResource, resourceId: Int?): List<FollowStatus>

    suspend fun getFollowStatusForList(followableResource: FollowableResource, resourceIds: List<Int>): List<FollowStatus>
}
