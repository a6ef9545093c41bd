package com.calnovo.baseapplication.common.presentation.issue.view.custom

/**
 * The host of the subscription options dialog, told how the subscription ended.
 */
interface SubscriptionModesDialogListener {
    fun showMagazineSubscriptionError()
    /**
     * A successful subscription; the other three methods report how it failed.
     */
    fun onPurchaseCompleted()
    fun onUnexpectedError()
    fun onNetworkError()
}
