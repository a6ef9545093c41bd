/*
 * Handles the home screen's actions for a HomeView. Sign-in and the Explore variant are read from
 * the user and configuration repositories. Issue and article opens go through IssueManager on the
 * dispatchers via runTask, and failures show the unexpected-error view. A network callback
 * registered in registerServices tracks lost connections and reloads all tabs once a network
 * returns, so registerServices and unregisterServices have to be called in pairs.
 */
package com.calnovo.baseapplication.common.presentation.home.presenter

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import app.configuration.ConfigurationRepository
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import app.modules.base.core.presentation.issue.model.IssueView
import app.navigation.StoreNavigator
import app.reader.IssueManager
import app.user.UserManagerRepository
import com.app.core.navigation.extras.IssueDetailExtras
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomePresenter
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeTabsAdapter
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeView
import com.calnovo.sdk.domain.model.external.ArticleInformation

/**
 * The home screen's actions: the signed-in check, the Explore variant, deep links to an issue
 * (the reader when the issue is downloaded, else its profile) or an article, and the tabs reloaded
 * when the connection comes back.
 */
class HomePresenterImpl(
    private val view: HomeView,
    private val navigator: StoreNavigator,
    private val userManagerRepository: UserManagerRepository,
    private val configurationRepository: ConfigurationRepository,
    private val issueManager: IssueManager,
    private val connectivityManager: ConnectivityManager,
    private val dispatchers: CoroutineDispatchers
) : BasePresenter(), HomePresenter {

    /**
     * This flag is set by onLost and cleared by the next onAvailable. It only ever changes inside
     * networkCallback.
     */
    private var connectionLost = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            connectionLost = true
        }

        // An onAvailable with no onLost before it, such as the one sent for a network already up
        // at registration, does nothing. A lost-then-available sequence triggers exactly one
        // reload, and the reload runs as runTask's result step with the shared dispatchers instead
        // of being called directly from the callback.
        override fun onAvailable(network: Network) {
            if (connectionLost) {
                connectionLost = false
                runTask({ }, { view.reloadAllTabs() }, coroutineDispatchers = dispatchers)
            }
        }
    }

    override fun registerSessionStart() {}

    /**
     * The request is built with the default NetworkRequest.Builder settings. The same callback
     * object must later go to unregisterServices.
     */
    override fun registerServices() =
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)

    override fun unregisterServices() = connectivityManager.unregisterNetworkCallback(networkCallback)

    override fun isUserLogged() = userManagerRepository.isUserLogged()

    override fun isLatestNewsIncluded() = configurationRepository.hasLatestNewsTab()

    override fun onFragmentShown(key: HomeTabsAdapter.FragmentKey) {}

    override fun openFeaturedArticle(issueId: Int, articleId: Int) =
        runTask({ issueManager.openArticle(issueId, articleId) }, onError = { view.showUnexpectedError() }, coroutineDispatchers = dispatchers)

    /**
     * A missing issue record counts as not downloaded. For example, if getIssueInformation returns
     * null, the comparison gives false and the issue profile opens; only true opens the reader at
     * the given page or article.
     */
    override fun openMagazineProfileOrReader(publicationId: Int, issueId: Int, pageIndex: Int?, articleId: Int?, sourceScreen: String?) =
        runTask({ issueManager.getIssueInformation(issueId)?.isFullDownloaded() == true }, { downloaded ->
            if (downloaded) view.openReader(publicationId, issueId, pageIndex, articleId)
            else openIssueProfile(publicationId, issueId, sourceScreen)
        }, { view.showUnexpectedError() }, dispatchers)

    override fun openIssueDetail(articleInformation: ArticleInformation, sourceScreen: String) =
        openIssueProfile(articleInformation.publicationId, articleInformation.issueId, sourceScreen)

    /**
     * The issue view and the source screen reach the detail screen as extras under the keys
     * "EXTRA_ISSUE_VIEW" and "EXTRA_AN_EVENT_OPEN_ISSUE_SOURCE_SCREEN_VALUE".
     */
    private fun openIssueProfile(publicationId: Int, issueId: Int, sourceScreen: String?) = navigator.navigateToIssueDetail(publicationId,
        IssueDetailExtras("EXTRA_ISSUE_VIEW" to IssueView(issueId, publicationId), "EXTRA_AN_EVENT_OPEN_ISSUE_SOURCE_SCREEN_VALUE" to sourceScreen))
}
