package app.purchase.view

import app.drawable.presentation.ScreenPresenter
/**
 * Declares the story navigation actions, reached through ScreenPresenter.
 */
interface StoryNavigationView : ScreenPresenter {
    /**
     * tocHashCode is a String, while updateReadingHash is an Int.
     */
    fun openStory(
        issueId: Int,
        pageNumber: Int,
        storyId: Int,
        tocHashCode: String,
        updateReadingHash: Int,
        viewSource: String
    )

    fun getIssueTocInformationList(issueId: Int)

    fun trackScreen(issueId: Int, pageOpenning: Int)
}
