/*
 * Turns follow and unfollow events on a followable resource into analytics actions sent through
 * the injected analytics repository. Both public methods build their parameters with the same
 * mapTypeToParams, so the source screen, publication name, category id and optional publication id
 * are sent the same way. Only the string-resource action id differs between follow and unfollow.
 */
package app.analytics.follow

import android.util.SparseArray
import androidx.annotation.StringRes
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import app.toc.model.FollowableResource

class FollowItemTrackerImpl(
    private val calnovoAnalyticsRepository: AnalyticsRepository
) : FollowItemTracker {

    /**
     * Returns a string resource id that the repository uses as the action id; the when has no else
     * branch, so each new FollowableResource subtype needs a branch here.
     */
    @StringRes
    private fun mapTypeToFollowAction(resourceType: FollowableResource): Int {
        return when (resourceType) {
            is FollowableResource.PublicationResource -> R.string.an_action_follow_publication
        }
    }

    @StringRes
    private fun mapTypeToUnfollowAction(resourceType: FollowableResource): Int {
        return when (resourceType) {
            is FollowableResource.PublicationResource -> R.string.an_action_unfollow_publication
        }
    }

    /**
     * Keys are string resource ids and values are strings, so numbers are converted with toString
     * before they are stored.
     */
    private fun mapTypeToParams(resourceType: FollowableResource, id: Int?): SparseArray<String> {
        val paramsArray = SparseArray<String>()
        paramsArray.put(R.string.an_param_source_screen, resourceType.sourceScreen)
        when (resourceType) {
            is FollowableResource.PublicationResource -> {
                // These two keys come from the SDK's resources, while the source screen and
                // publication id keys come from the app's resources.
                paramsArray.put(com.calnovo.sdk.R.string.an_param_publication_name, resourceType.publicationName)
                paramsArray.put(com.calnovo.sdk.R.string.an_param_category_id, resourceType.categoryId.toString())
                // A null id leaves the publication id out.
                id?.let { paramsArray.put(R.string.an_param_publication_id, it.toString()) }
            }
        }
        return paramsArray
    }

    override fun trackFollowItem(resourceType: FollowableResource, id: Int) {
        val params = mapTypeToParams(resourceType, id)
        calnovoAnalyticsRepository.trackAction(mapTypeToFollowAction(resourceType), params)
    }

    /**
     * The id may be null here, unlike for follow; a null id leaves the publication id out.
     */
    override fun trackUnfollowItem(resourceType: FollowableResource, id: Int?) {
        val params = mapTypeToParams(resourceType, id)
        calnovoAnalyticsRepository.trackAction(mapTypeToUnfollowAction(resourceType), params)
    }
}
