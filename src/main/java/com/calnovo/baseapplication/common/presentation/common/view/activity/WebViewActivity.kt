/*
 * Creates a WebView in code, turns JavaScript on and loads the URL passed in the launching intent.
 * The plain WebViewClient keeps link navigation inside this view. The chrome client sends each
 * console message to handleJavascriptConsoleMessage, which does nothing here and is open for
 * subclasses.
 */
package com.calnovo.baseapplication.common.presentation.common.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.drawable.presentation.ScreenPresenter

/**
 * A screen showing the web page at [EXTRA_URL]; its JavaScript console messages reach
 * [handleJavascriptConsoleMessage].
 */
open class WebViewActivity : BaseActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                handleJavascriptConsoleMessage(consoleMessage)
                // Returning true marks the message as handled by this client.
                return true
            }
        }
        setContentView(webView)
        // Without the extra nothing is loaded and the page stays blank.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    open fun handleJavascriptConsoleMessage(consoleMessage: ConsoleMessage) {}

    open fun getScreenTrackerName(): String = javaClass.simpleName

    override fun getPresenter(): ScreenPresenter? = null

    companion object {
        const val EXTRA_URL = "EXTRA_URL"
    }
}
