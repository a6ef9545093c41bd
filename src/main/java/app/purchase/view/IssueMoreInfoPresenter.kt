package app.purchase.view

import app.drawable.presentation.BasePresenter2
/**
 * Presenter of the issue "more info" screen.
 */
interface IssueMoreInfoPresenter : BasePresenter2 {
    fun navigateToIssueCategory(categoryId: Int, categoryTitle: String)

    fun trackEventClickCategoryIssueProfile(publicationId: String, issueId: String, categoryId: String)

    fun trackScreen(publicationId: String, issueId: String)
}
