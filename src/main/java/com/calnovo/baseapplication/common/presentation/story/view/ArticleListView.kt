package com.calnovo.baseapplication.common.presentation.story.view

import app.core.base.common.presentation.story.model.StoryEntity

/**
 * The Explore list of articles as its presenter drives it.
 */
interface ArticleListView {
    /**
     * Receives the whole list so far, not just the new page.
     */
    fun showArticles(articles: List<StoryEntity>)
    fun showLoading()
    fun hideLoading()
    fun onNetworkError()
    fun onUnexpectedError()
}
