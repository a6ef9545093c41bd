package app.interactor

import app.analytics.follow.FollowItemTracker
import app.database.LibraryDao
import app.remote.dto.resource.GenericResourceRequestDto
import app.toc.model.FollowStatus
import app.toc.model.FollowableResource
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.user.UserManagerRepository
import kotlinx.coroutines.delay

internal class FollowItemInteractor(
    private val newsstandsApiRepository: NewsstandsApiRepository,
    private val newsstandsDatabaseRepository: LibraryDao,
    private val userManagerRepository: UserManagerRepository,
    private val followItemTracker: FollowItemTracker
) : FollowItemContract {

    override suspend fun addFollowItem(
        followableResource: FollowableResource,
        resourceId: Int
    ): List<FollowStatus> {
        // A single-element request list: each call follows exactly one resource.
        val requests = listOf(GenericResourceRequestDto(followableResource.type, resourceId))
        val cydenex = newsstandsDatabaseRepository.getCurrentCydenex()
        val userId = userManagerRepository.getUserId()
        return newsstandsApiRepository.addFollowedItem(
            cydenex.id, userId, requests
        ).map {
            // Runs once per item the API returns, so one follow request can be tracked more than
            // once, or not at all when the response is empty.
            followItemTracker.trackFollowItem(followableResource, resourceId)
            FollowStatus(it.id, it.resourceId, true)
        }
    }

    override suspend fun deleteFollowItem(
        followedItemIds: List<String>,
        followableResource: FollowableResource,
        resourceIds: List<Int>?
    ): Boolean {
        val cydenex = newsstandsDatabaseRepository.getCurrentCydenex()
        val cydenexId = cydenex.id
        val userId = userManagerRepository.getUserId()
        // Deletes in batches of 50, pausing after each full batch.
        for (batch in followedItemIds.chunked(50)) {
            newsstandsApiRepository.deleteFollowedItem(cydenexId, userId, batch)
            // A final partial batch skips the pause, so the last call returns without waiting; an
            // empty id list makes no API call but is still tracked.
            if (batch.size >= 50) {
                delay(200)
            }
        }
        // Only the first resource id is tracked; a null or empty list passes null.
        followItemTracker.trackUnfollowItem(followableResource, resourceIds?.firstOrNull())
        // Always true once the loop ends; a failing delete call throws instead of returning false.
        return true
    }

    override suspend fun getFollowStatus(
        followableResource: FollowableResource,
        resourceId: Int?
    ): List<FollowStatus> {
        val cydenex = newsstandsDatabaseRepository.getCurrentCydenex()
        val userId = userManagerRepository.getUserId()
        // A null resourceId is passed through to the API unchanged.
        return newsstandsApiRepository.getFollowedItems(
            cydenex.id, userId, followableResource.type, resourceId
        ).map { FollowStatus(it.id, it.resourceId, true) }
    }

    override suspend fun getFollowStatusForList(
        followableResource: FollowableResource,
        resourceIds: List<Int>
    ): List<FollowStatus> {
        // One API call per resource id, each reloading the current cydenex and user id; an empty
        // list makes no calls and returns an empty list.
        return resourceIds
            .flatMap { resourceId ->
                val cydenex = newsstandsDatabaseRepository.getCurrentCydenex()
                val userId = userManagerRepository.getUserId()
                newsstandsApiRepository.getFollowedItems(
                    cydenex.id, userId, followableResource.type, resourceId
                ).map { FollowStatus(it.id, it.resourceId, true) }
            }
    }
}
