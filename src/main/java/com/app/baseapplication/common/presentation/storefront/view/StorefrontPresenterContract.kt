/*
 * The events the Shop tab sends to its presenter: the first load, swipe to refresh, cancelling a
 * loading dialog, clicks on banners, issues, recommendations and stories, and a row's view-all
 * link, which carries the list's code, title, type and id. It extends the shared BasePresenter
 * contract.
 */
package com.app.baseapplication.common.presentation.storefront.view

import app.drawable.ui.mvp.presenter.BasePresenter
import app.modules.base.core.presentation.issue.model.IssueView
import app.toc.model.ContentEntity
import app.toc.model.StoryEntity

/**
 * What the Shop tab asks of its presenter.
 */
interface StorefrontPresenterContract : BasePresenter {
    fun loadStorefront()
    fun onClickBannerItem(bannerItem: ContentEntity)
    fun onClickIssueItem(publicationId: Any?, issueView: IssueView, sourceScreen: String)
    fun onClickRecommendationItem(publicationId: Any?, issueView: IssueView, sourceScreen: String)
    fun onLoadingCancelled()
    fun onSwipedToRefresh()
    fun onClickStoryItem(storyEntity: StoryEntity)
    fun onViewAllClicked(listCode: String, listTitle: String, listType: String, entityId: Int)
}
