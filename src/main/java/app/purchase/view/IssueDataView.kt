/*
 * Contract for a view that receives loaded issue data: single-issue or subscription display,
 * forbidden-download, network and unexpected errors, loading dismissal and release of SDK event
 * registrations.
 */
package app.purchase.view

import com.calnovo.baseapplication.common.presentation.common.view.BaseView

interface IssueDataView : BaseView {

    fun showSingleIssueData()

    fun showSubscriptionData()

    fun showForbiddenDownloadError(throwable: Throwable?, apiErrorCode: Int?, issueId: Int?)

    fun onUnexpectedError()

    fun onNetworkError()

    fun hideLoading()

    fun unRegisterFromSdkEvents()
}
