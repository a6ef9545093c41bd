package app.purchase.view

import app.drawable.presentation.BasePresenter2
/**
 * Declares the story navigation actions, reached through BasePresenter2.
 */
interface StoryNavigationPresenter : BasePresenter2 {
    /**
     * listName is a String, while position is an Int.
     */
    fun openStory(
        issueId: Int,
        publicationId: Int,
        storyId: Int,
        listName: String,
        position: Int,
        sourceScreen: String
    )

    fun getIssueTocInformationList(issueId: Int)

    fun trackScreen(issueId: Int, publicationId: Int)
}
