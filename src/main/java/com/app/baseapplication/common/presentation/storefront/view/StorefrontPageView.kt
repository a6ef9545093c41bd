/*
 * The callbacks the Shop tab's presenter calls: ghost mode and loading states, the rows to draw,
 * and network or unexpected errors. The story variants of those errors carry the StoryEntity they
 * concern.
 */
package com.app.baseapplication.common.presentation.storefront.view

import app.toc.model.RecyclerEntity
import app.toc.model.StoryEntity

/**
 * The Shop tab as its presenter drives it.
 */
interface StorefrontPageView {
    val sourceScreen: String
    fun showGhostMode()
    fun showLoading(cancelable: Boolean)
    fun hideLoading()
    fun loadStorefrontLists(storefrontLists: List<RecyclerEntity>)
    fun onNetworkError()
    fun onUnexpectedError()
    fun onGetStoryNetworkError(storyEntity: StoryEntity)
    fun onGetStoryUnexpectedError(storyEntity: StoryEntity)
}
