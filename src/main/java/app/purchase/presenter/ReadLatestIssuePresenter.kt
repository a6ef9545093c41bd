/*
 * Checks with the backend whether the signed-in user may read an issue and, when allowed, opens it
 * in the reader and hides the view; the other way out goes to the home screen. Work runs in a
 * coroutine scope on the main dispatcher. Its SupervisorJob keeps one failed launch from
 * cancelling the rest, and onDestroy cancels the scope so no result reaches a destroyed view.
 */
package app.purchase.presenter

import app.drawable.coroutine.CoroutineDispatchers
import app.magazines.base.common.domain.repository.remote.EntitlementApiRepository
import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.navigation.AppNavigator
import app.reader.IssueManager
import app.user.UserManagerRepository
import com.calnovo.baseapplication.common.presentation.common.view.NavigationPresenter
import com.calnovo.baseapplication.common.presentation.common.view.ReadLatestIssueView
import com.calnovo.common.domain.exception.CalnovoErrorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * After subscribing on a back issue: back to the home screen, or the publication's latest issue
 * in the reader once the backend allows it.
 */
class ReadLatestIssuePresenter(
    private val view: ReadLatestIssueView,
    private val navigator: AppNavigator,
    private val issueManager: IssueManager,
    private val entitlementApiRepository: EntitlementApiRepository,
    private val userManagerRepository: UserManagerRepository,
    coroutineDispatchers: CoroutineDispatchers
) : NavigationPresenter {

    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.main)

    override fun navigateToBackHome() = navigator.navigateToHomeAndSelectShopTab(0)

    override fun navigateToReadLatestIssue(issue: IssueDetailView) {
        // latestIssueId wins only when positive: latest 0 with issueId 12 opens 12, while latest
        // 30 opens 30.
        val issueId = issue.latestIssueId.takeIf { it > 0 } ?: issue.issueId
        view.showLoading(true)
        scope.launch {
            try {
                // A null verification result counts as not allowed, the same as isAllow false.
                val allowed = entitlementApiRepository.verification(userManagerRepository.getUserId(), issueId)?.isAllow == true
                view.hideLoading()
                // Loading is hidden before this check so it is gone on both paths; the view is
                // hidden only after the reader was asked to open.
                if (!allowed) return@launch view.onUnexpectedError()
                issueManager.openReader(issueId)
                view.hide()
            } catch (e: Exception) {
                view.hideLoading()
                if (e is CalnovoErrorType.NetworkError) view.onNetworkError() else view.onUnexpectedError()
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
    }
}
