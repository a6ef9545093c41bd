/*
 * Reads the email and password when the sign-in button is tapped and hands them to the sign-in
 * presenter; the forgot-password button sends only the email. The presenter is built in onCreate
 * from the application graph and this activity's module, and it is released in onDestroy. The View
 * callbacks turn its outcomes into screen state: a spinner while loading, an error on the email
 * field, text in the message line for failures, and RESULT_OK with finish on success.
 */
package com.calnovo.baseapplication.common.presentation.authentication.view.activity

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.base.core.presentation.common.di.component.AuthenticationComponent
import app.base.core.presentation.common.di.module.AuthenticationModule
import app.base.presentation.common.util.ui.UiUtils
import app.drawable.presentation.ScreenPresenter
import app.drawable.ui.extensions.displayLoading
import app.drawable.ui.extensions.dismissLoading
import authentication.presenter.SignInFormPresenter
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity

/**
 * Email and password sign-in, with the password recovery for the email entered; closes with
 * RESULT_OK once signed in.
 */
class SignInFormActivity : BaseActivity(), SignInFormPresenter.View {

    private lateinit var presenter: SignInFormPresenter
    /**
     * Looked up on first use, which comes after setContentView in onCreate; reading it earlier
     * would not find the view.
     */
    private val email by lazy { findViewById<EditText>(R.id.sign_in_email) }
    private val message by lazy { findViewById<TextView>(R.id.sign_in_message) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in_form)
        // The AuthenticationModule gets this activity, the SignInFormPresenter.View that the
        // presenter reports to.
        presenter = AuthenticationComponent.builder().applicationComponent(applicationComponent).activityModule(activityModule)
            .authenticationModule(AuthenticationModule(this)).build().signInFormPresenter()
        findViewById<TextView>(R.id.sign_in_button).setOnClickListener {
            // Field text is read at tap time, so each attempt sends what is typed then; the
            // password field is looked up again on every tap.
            presenter.signIn(email.text.toString(), findViewById<EditText>(R.id.sign_in_password).text.toString())
        }
        findViewById<TextView>(R.id.forgot_password_button).setOnClickListener { presenter.recoverPassword(email.text.toString()) }
    }

    override fun getPresenter(): ScreenPresenter? = null

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showLoading() {
        // Clears the last failure text so it does not stay next to the spinner of a new attempt.
        message.text = null
        displayLoading()
    }

    override fun hideLoading() = dismissLoading()

    override fun incorrectEmail() {
        email.error = getString(R.string.authentication_incorrect_email)
    }

    override fun onSignedIn() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showMessage(messageRes: Int) = message.setText(messageRes)

    override fun onAuthenticationFailed(code: String, message: String) {
        // UiUtils picks the shown text from the failure code and the server message together.
        this.message.text = UiUtils.getErrorFromResource(this, code, message)
    }

    override fun onNetworkError() = message.setText(R.string.network_error)

    override fun onUnexpectedError() = message.setText(R.string.unexpected_error)
}
