/*
 * Presenter contract with two navigation actions: returning home, and reading a given issue.
 */
package com.calnovo.baseapplication.common.presentation.common.view

import app.modules.base.core.presentation.issue.model.IssueDetailView
import app.drawable.ui.mvp.presenter.BasePresenter
interface NavigationPresenter : BasePresenter {
    fun navigateToBackHome()

    fun navigateToReadLatestIssue(issue: IssueDetailView)
}
