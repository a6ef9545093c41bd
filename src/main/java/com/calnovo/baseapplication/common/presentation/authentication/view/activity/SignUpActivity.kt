/*
 * Gathers the email, first and last name, password with its confirmation and an opt-in checkbox,
 * and sends them to the sign-up presenter when the confirm button is tapped. onCreate builds the
 * presenter and applies the presenter's replacement texts to the content view. It then makes three
 * requests of the presenter: the publisher name check, the extra sign-up options and the explicit
 * consent check. The View callbacks turn outcomes into screen state: one field error per failed
 * rule, the message line for server and network failures, the legal text with its links, a list of
 * extra options, the opt-in's start state, and RESULT_OK with finish on success.
 */
package com.calnovo.baseapplication.common.presentation.authentication.view.activity

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.base.core.presentation.common.di.component.AuthenticationComponent
import app.base.core.presentation.common.di.module.AuthenticationModule
import app.base.presentation.common.util.ui.UiUtils
import app.core.drawable.presentation.extensions.setupLinks
import app.core.base.common.presentation.authentication.view.contract.SignUpContract
import app.drawable.presentation.ScreenPresenter
import app.drawable.ui.extensions.dismissLoading
import app.drawable.ui.extensions.displayLoading
import app.drawable.ui.extensions.hide
import app.drawable.ui.extensions.show
import app.interactor.validation.TextViewKey
import app.navigation.ActivityNavigator
import authentication.presenter.SignUpPresenter
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.view.TextOverridable
import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity

/**
 * The sign-up form; the new account is signed in and the screen closes with RESULT_OK.
 */
class SignUpActivity : BaseActivity(), SignUpContract, TextOverridable {

    private lateinit var presenter: SignUpPresenter
    /**
     * Each field is found on first use, after setContentView; field() is the shared lookup.
     */
    private val email by lazy { field(R.id.sign_up_email) }
    private val firstName by lazy { field(R.id.sign_up_first_name) }
    private val lastName by lazy { field(R.id.sign_up_last_name) }
    private val password by lazy { field(R.id.sign_up_password) }
    private val confirmation by lazy { field(R.id.sign_up_password_confirm) }
    private val optIn by lazy { findViewById<CheckBox>(R.id.sign_up_opt_in) }
    private val message by lazy { findViewById<TextView>(R.id.sign_up_message) }

    /**
     * Read from the launching intent on each access; without the extra it is an empty string.
     */
    override val sourceScreen: String
        get() = intent.getStringExtra(ActivityNavigator.EXTRA_SOURCE_SCREEN) ?: ""

    /**
     * The confirm button is the only view keyed for text overrides, under BUTTON.
     */
    override val textViewRefs: Map<TextViewKey, Int> = mapOf(TextViewKey.BUTTON to R.id.sign_up_confirm)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        presenter = AuthenticationComponent.builder().applicationComponent(applicationComponent).activityModule(activityModule)
            .authenticationModule(AuthenticationModule(this)).build().signUpPresenter()
        findViewById<Button>(R.id.sign_up_confirm).setOnClickListener {
            // Errors from the last attempt are cleared first, so only the fields flagged again
            // show one.
            listOf(email, firstName, lastName, password, confirmation).forEach { it.error = null }
            // The opt-in is passed inverted: a ticked box sends false in that slot, and an
            // unticked one sends true.
            presenter.signUpProcess(email.text.toString(), password.text.toString(), confirmation.text.toString(),
                !optIn.isChecked, null, firstName.text.toString(), lastName.text.toString())
        }
        // Comes after setContentView and after the presenter is built, since it needs both the
        // views and the presenter's texts.
        overrideTexts(findViewById(android.R.id.content), presenter.textsToOverride)
        presenter.checkExistsPublisherName()
        presenter.getSignUpExtraOptions()
        presenter.checkCurrentCydenexRequiresExplicitConsent()
    }

    private fun field(id: Int) = findViewById<EditText>(id)

    /**
     * No ScreenPresenter is exposed here; the sign-up presenter is held privately instead.
     */
    override fun getPresenter(): ScreenPresenter? = null

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showLoading() {
        // Clears the last message so an old error does not show during a new attempt.
        message.text = null
        displayLoading()
    }

    override fun hideLoading() = dismissLoading()

    override fun onSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onAuthenticationFailed(code: String, message: String) {
        this.message.text = UiUtils.getErrorFromResource(this, code, message)
    }

    override fun onUnexpectedError() = message.setText(R.string.unexpected_error)

    override fun onNetworkError() = message.setText(R.string.network_error)

    override fun incorrectEmail() {
        email.error = getString(R.string.authentication_incorrect_email)
    }

    override fun firstNameEmpty() {
        firstName.error = getString(R.string.authentication_empty_first_name)
    }

    override fun lastNameEmpty() {
        lastName.error = getString(R.string.authentication_empty_last_name)
    }

    override fun incorrectPasswordFormat() {
        password.error = getString(R.string.authentication_password_rules_mismatch)
    }

    override fun passwordsMismatch() {
        confirmation.error = getString(R.string.authentication_password_mismatch)
    }

    /**
     * The presenter turns each option string into an index into auth_option_labels, and indices
     * outside the array are dropped. With three labels, options mapping to 1 and 5 add a single
     * row showing labels[1]. The container is shown even when no row is added, and a second call
     * adds its rows under the first ones.
     */
    override fun addExtraSignUpOptions(authOptions: List<String>) {
        val labels = resources.getStringArray(R.array.auth_option_labels)
        findViewById<LinearLayout>(R.id.sign_up_extra_options).apply {
            show()
            authOptions.map(presenter::toViewType).filter { it in labels.indices }.forEach {
                addView(TextView(context).apply { text = labels[it] })
            }
        }
    }

    override fun hideExtraSignUpOptions() = findViewById<LinearLayout>(R.id.sign_up_extra_options).hide()

    /**
     * The publisher variant shows its texts the same way as showLegalInformation.
     */
    override fun showPublisherLegalInformation(legalTextRes: Int, optInTextRes: Int) = showLegalInformation(legalTextRes, optInTextRes)

    override fun showLegalInformation(legalTextRes: Int, optInTextRes: Int) {
        findViewById<TextView>(R.id.sign_up_legal).apply {
            setText(legalTextRes)
            // The links are set up after setText, on the new text. The terms and privacy links
            // pass the source screen on; the cookies link does not.
            setupLinks(getString(R.string.sign_up_terms_of_service)) { presenter.openSignUpTermsOfService(sourceScreen) }
            setupLinks(getString(R.string.sign_up_privacy_policy)) { presenter.openSignUpPrivacyPolicy(sourceScreen) }
            setupLinks(getString(R.string.sign_up_cookies_policy)) { presenter.openSignUpCookies() }
        }
        optIn.setText(optInTextRes)
    }

    /**
     * Where explicit consent is required, the opt-in starts unticked; elsewhere it starts ticked.
     */
    override fun checkConsent(explicitConsentRequired: Boolean) {
        optIn.isChecked = !explicitConsentRequired
    }
}
