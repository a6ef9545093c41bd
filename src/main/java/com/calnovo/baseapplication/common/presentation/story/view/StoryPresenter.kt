/*
 * Contract for a story screen: loading explore content page by page through nextPageNum,
 * cancelling a load, opening a story, and tracking the screen and article clicks.
 */
package com.calnovo.baseapplication.common.presentation.story.view

import app.core.base.common.presentation.story.model.StoryEntity
import app.drawable.presentation.ScreenPresenter
interface StoryPresenter : ScreenPresenter {
    fun getExploreContent()
    fun onLoadingCancelled()
    fun clickOnStoryItem(story: StoryEntity)
    fun trackScreen()
    fun trackClickOnArticle(
        story: StoryEntity,
        position: Int,
        articleSection: String,
        time: String
    )

    var nextPageNum: Int
}
