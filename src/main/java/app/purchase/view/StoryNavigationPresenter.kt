package app.purchase.view

import app.drawable.presentation.ScreenPresenter
/**
 * Declares the story navigation actions, reached through ScreenPresenter.
 */
interface StoryNavigationPresenter : ScreenPresenter {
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

    /**
     * Takes both ids, while getIssueTocInformationList takes only the issue id.
     */
    fun trackScreen(issueId: Int, publicationId: Int)
}
