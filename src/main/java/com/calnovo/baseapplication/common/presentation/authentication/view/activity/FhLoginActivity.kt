/*
 * WebView screen for the FhLogin page that passes each JavaScript console message, together with
 * the screen tracker name, to an injected FhLoginPresenter. The presenter answers through
 * onLoginError, which shows a snackbar, or onLoginSuccess, which sets RESULT_OK and finishes.
 * Injection runs right after the base onCreate. onDestroy notifies the presenter after the base
 * teardown.
 */
package com.calnovo.baseapplication.common.presentation.authentication.view.activity

import android.app.Activity
import android.os.Bundle
import android.webkit.ConsoleMessage
import app.base.core.presentation.common.di.component.FhLoginComponent
import app.base.core.presentation.common.di.module.FhLoginModule
import app.drawable.ui.extensions.showSnackbar
import com.audiencemedia.app286.R
import com.google.android.material.snackbar.Snackbar
import com.calnovo.baseapplication.common.presentation.common.view.activity.WebViewActivity
import javax.inject.Inject

/**
 * Web view activity for the FH login page.
 * Finishes with RESULT_OK once the login succeeds.
 */
class FhLoginActivity : WebViewActivity(), FhLoginView {
    /**
     * Assigned by setupComponent in onCreate; reading it before that throws.
     */
    @Inject lateinit var presenter: FhLoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupComponent()
    }

    override fun handleJavascriptConsoleMessage(consoleMessage: ConsoleMessage) {
        super.handleJavascriptConsoleMessage(consoleMessage)
        // The base class handles the message first, and then the presenter inspects it.
        presenter.handleConsoleMessage(consoleMessage, getScreenTrackerName())
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    /*  ***********************
        FhLoginView methods
    * ***********************/

    override fun onLoginError(error: String) {
        // The safe call means nothing is shown when showSnackbar returns null; the retry label is
        // passed with no action.
        showSnackbar(
                error,
                Snackbar.LENGTH_LONG,
                resources.getInteger(R.integer.snackbar_max_lines),
                getString(R.string.retry))?.show()
    }

    /**
     * Setting RESULT_OK before finish lets the launching activity read the success in its result
     * callback.
     */
    override fun onLoginSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Inject the corresponding dependencies.
     */
    private fun setupComponent() {
        FhLoginComponent.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .fhLoginModule(FhLoginModule(this)).build().inject(this)
    }
}
