/*
 * Declares what the home screen asks of its presenter. HomePresenterImpl implements it, and
 * registerServices has to be matched by unregisterServices.
 */
package com.calnovo.baseapplication.common.presentation.home.view.activity

import app.drawable.presentation.ScreenPresenter
import com.calnovo.sdk.domain.model.external.ArticleInformation

/**
 * The home screen's actions.
 */
interface HomePresenter : ScreenPresenter {
    fun registerSessionStart()

    fun registerServices()

    fun unregisterServices()

    fun isUserLogged(): Boolean

    fun isLatestNewsIncluded(): Boolean

    fun onFragmentShown(key: HomeTabsAdapter.FragmentKey)

    fun openFeaturedArticle(issueId: Int, articleId: Int)

    /**
     * pageIndex and articleId are used only when the issue is already downloaded. sourceScreen is
     * used only for the profile.
     */
    fun openMagazineProfileOrReader(publicationId: Int, issueId: Int, pageIndex: Int?, articleId: Int?, sourceScreen: String?)

    fun openIssueDetail(articleInformation: ArticleInformation, sourceScreen: String)
}
