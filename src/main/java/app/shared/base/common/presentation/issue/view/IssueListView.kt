package app.shared.base.common.presentation.issue.view

import app.modules.base.core.presentation.issue.model.IssueView
/**
 * A paged grid of issues as its presenter drives it.
 */
interface IssueListView {
    fun setResultOk()
    fun addData(issueViewList: List<IssueView>, newDataAdded: Int)
    /**
     * Shows issueList as the whole list, whereas addData adds another page.
     */
    fun showData(issueList: List<IssueView>)
    fun showLoading(loading: Boolean)
    fun showPaginationLoading()
    fun showRefreshLoading()
    fun hideLoading()
    fun onUnexpectedError()
    fun onNetworkError()
    fun getSourceScreen(): String
}
