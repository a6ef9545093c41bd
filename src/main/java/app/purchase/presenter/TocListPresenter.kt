/*
 * Loads an issue's table of contents for the view and opens a chosen story, either in the full
 * reader or as an article preview. Both loads run in a main-dispatcher scope with a SupervisorJob,
 * which onDestroy cancels. Opening a story first records the click in analytics, then asks the
 * backend whether the user is entitled to the issue. trackScreen only reports the screen view.
 */
package app.purchase.presenter

import android.util.SparseArray
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.domain.repository.sharing.SharingOrigin
import app.magazines.base.common.domain.repository.remote.EntitlementApiRepository
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.purchase.view.StoryNavigationPresenter
import app.purchase.view.TocView
import app.reader.IssueManager
import app.user.UserManagerRepository
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import com.calnovo.common.domain.exception.CalnovoErrorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The table of contents of an issue. A story opens in the reader when the backend lets the
 * signed-in reader read the issue; otherwise its article opens as a preview.
 */
class TocListPresenter(
    private val view: TocView,
    private val newsstandsApiRepository: NewsstandsApiRepository,
    private val libraryDao: LibraryDao,
    private val userManagerRepository: UserManagerRepository,
    private val entitlementApiRepository: EntitlementApiRepository,
    private val issueManager: IssueManager,
    private val analyticsRepository: AnalyticsRepository,
    coroutineDispatchers: CoroutineDispatchers
) : StoryNavigationPresenter {

    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.main)

    override fun getIssueTocInformationList(issueId: Int) {
        view.showLoading(true)
        scope.launch {
            try {
                // A missing current record throws here and falls into the generic catch as an
                // unexpected error.
                val cydenexId = libraryDao.getCurrentCydenex()!!.id
                view.showTocList(newsstandsApiRepository.getIssueTocInformationList(cydenexId, issueId))
            } catch (e: CalnovoErrorType.NetworkError) {
                view.onNetworkError()
            } catch (e: Exception) {
                view.onUnexpectedError()
            } finally {
                // The finally block hides loading after success, after either error and on
                // cancellation alike.
                view.hideLoading()
            }
        }
    }

    /** The second argument is the issue's publication (the screen passes it there). */
    override fun openStory(issueId: Int, publicationId: Int, storyId: Int, listName: String, position: Int, sourceScreen: String) {
        // The click is tracked before the entitlement check, whichever way the story opens.
        analyticsRepository.trackClick(R.string.an_click_issue_profile_card, SparseArray<String>().apply {
            put(R.string.an_param_publication_id, publicationId.toString())
            put(R.string.an_param_issue_id, issueId.toString())
            put(R.string.zsdk_an_param_article_id, storyId.toString())
            put(R.string.an_param_clicked_card_position, position.toString())
            put(R.string.an_param_clicked_list_name, listName)
            put(R.string.an_param_source_screen, sourceScreen)
        })
        view.showProgressLoading()
        scope.launch {
            try {
                // The && skips the backend call for signed-out users, who always get the preview.
                // A null verification result also leads to the preview.
                val owned = userManagerRepository.isUserLogged() &&
                    entitlementApiRepository.verification(userManagerRepository.getUserId(), issueId)?.isAllow == true
                if (owned) issueManager.openStoryById(issueId, storyId) else issueManager.openArticle(issueId, storyId, SharingOrigin.TOC)
            } catch (e: Exception) {
                view.onUnexpectedError()
            } finally {
                view.hideProgressLoading()
            }
        }
    }

    override fun trackScreen(issueId: Int, publicationId: Int) {
        // Reports the stories-list screen with the issue and publication ids.
        analyticsRepository.trackScreen(R.string.an_screen_issue_stories_list, R.string.an_shop, SparseArray<String>().apply {
            put(R.string.an_param_issue_id, issueId.toString())
            put(R.string.an_param_publication_id, publicationId.toString())
        })
    }

    override fun onDestroy() {
        scope.cancel()
    }
}
