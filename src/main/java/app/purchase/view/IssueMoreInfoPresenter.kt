/*
 * Lists what the issue more-info screen asks of its presenter: opening a category, and tracking
 * its screen and category clicks.
 */
package app.purchase.view

import app.drawable.presentation.ScreenPresenter
/**
 * Presenter of the issue "more info" screen.
 */
interface IssueMoreInfoPresenter : ScreenPresenter {
    fun navigateToIssueCategory(categoryId: Int, categoryTitle: String)

    fun trackEventClickCategoryIssueProfile(publicationId: String, issueId: String, categoryId: String)

    fun trackScreen(publicationId: String, issueId: String)
}
