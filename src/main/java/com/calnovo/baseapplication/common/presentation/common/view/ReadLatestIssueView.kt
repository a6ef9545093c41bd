package com.calnovo.baseapplication.common.presentation.common.view

/**
 * The read-latest-issue dialog as its presenter drives it.
 */
interface ReadLatestIssueView : BaseView {
    /**
     * Gets the downloads used and the allowed limit, so the error can show both.
     */
    fun showForbiddenDownloadError(downloads: Int, limit: Int)
    fun hide()
    fun hideLoading()
    fun onNetworkError()
    fun onUnexpectedError()
}
