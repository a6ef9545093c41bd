/*
 * Drives the follow interactor end to end against the local backend. A saved user and a stored
 * current newsstand row supply its context. Following publication 20 makes it appear in the follow
 * status, and unfollowing by the returned follow ids removes it. A hand-written
 * AnalyticsRepository records each tracked action with its publication-id parameter, so the test
 * can check that one follow event and one unfollow event were sent, in that order.
 */
package app.interactor

import android.util.SparseArray
import app.analytics.follow.FollowItemTrackerImpl
import app.calnovo.data.repository.BackendRule
import app.user.PreferencesUserManagerRepository
import app.toc.model.Cydenex
import app.toc.model.FollowableResource
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FollowItemInteractorTest {
    @get:Rule val backend = BackendRule()

    /**
     * Each entry is an action's resource id paired with the publication-id value from the
     * tracker's container, or null when no container was passed.
     */
    private val actions = mutableListOf<Pair<Int, String?>>()
    private val analytics = object : AnalyticsRepository {
        override fun trackAction(actionResId: Int, container: SparseArray<String>?) {
            actions += actionResId to container?.get(R.string.an_param_publication_id)
        }
        // Only trackAction is recorded; the other tracking calls do nothing.
        override fun trackClick(actionResId: Int, container: SparseArray<String>?) = Unit
        override fun trackScreen(screenResourceId: Int, sectionResourceId: Int, container: SparseArray<String>?) = Unit
        override fun trackCheckoutClick(actionResId: Int, container: SparseArray<String>) = Unit
        override fun getAnalyticsValue(valueResId: Int) = ""
    }

    @Test
    fun followAndUnfollowAPublicationAreKeptByTheBackendAndTracked() = runBlocking {
        // User 7 and the current newsstand row are stored before the interactor is built, so both
        // are in place for its calls.
        val user = PreferencesUserManagerRepository(backend.component.context()).apply { saveUser(7L, "reader@example.com", "US", "") }
        val libraryDao = backend.component.libraryDao()
        libraryDao.insertCydenex(Cydenex(1, 1, 1, "US Newsstand", "us", 1, "USD", "en_US", "en"))
        val interactor = FollowItemInteractor(backend.component.newsstandsApiRepository(), libraryDao, user, FollowItemTrackerImpl(analytics))
        val publication = FollowableResource.PublicationResource("Issue Profile", "Science Weekly", 3)

        val followed = interactor.addFollowItem(publication, 20)
        assertEquals(listOf(20), interactor.getFollowStatus(publication, 20).map { it.resourceId })
        // Deleting by the ids that addFollowItem returned must succeed and leave no follow for 20.
        assertTrue(interactor.deleteFollowItem(followed.map { it.id }, publication, listOf(20)))
        assertTrue(interactor.getFollowStatus(publication, 20).isEmpty())
        // Both events carry "20", the id passed alongside the resource, and the follow must be
        // recorded before the unfollow.
        assertEquals(listOf(R.string.an_action_follow_publication to "20", R.string.an_action_unfollow_publication to "20"), actions)
    }
}
