package app.purchase.view

import app.drawable.presentation.BasePresenter2
/**
 * Declares the story navigation actions, reached through BasePresenter2.
 */
interface StoryNavigationView : BasePresenter2 {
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
