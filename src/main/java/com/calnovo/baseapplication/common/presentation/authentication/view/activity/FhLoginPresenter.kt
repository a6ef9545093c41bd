/*
 * Receives WebView console messages tagged with a tracker name, and is told when the hosting
 * screen is destroyed.
 */
package com.calnovo.baseapplication.common.presentation.authentication.view.activity

import android.webkit.ConsoleMessage
import app.drawable.ui.mvp.presenter.BasePresenter
interface FhLoginPresenter : BasePresenter {
    fun handleConsoleMessage(consoleMessage: ConsoleMessage, trackerName: String)
    override fun onDestroy()
}
