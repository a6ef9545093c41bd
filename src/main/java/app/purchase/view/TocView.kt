/*
 * Display contract for a table-of-contents screen: show an issue's TOC, toggle general and
 * progress loading, and report network, unexpected and forbidden-download errors.
 */
package app.purchase.view

import app.toc.model.IssueTocInformation
import com.calnovo.baseapplication.common.presentation.common.view.BaseView

interface TocView : BaseView {
    fun showTocList(tocInformation: IssueTocInformation)

    fun showProgressLoading()

    fun hideLoading()

    fun hideProgressLoading()

    fun onUnexpectedError()

    fun onNetworkError()

    fun showForbiddenDownloadError(publicationId: Int, issueId: Int)
}
