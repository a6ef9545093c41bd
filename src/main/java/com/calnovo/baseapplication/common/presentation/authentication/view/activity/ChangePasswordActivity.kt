/*
 * Screen that collects the old, new and confirmation passwords and passes them to the injected
 * presenter, which reports back through the ChangePasswordView callbacks. onCreate injects
 * dependencies before it inflates the layout and wires the listeners, so the presenter exists
 * before any click can reach it. Errors on the three TextInputLayouts are cleared before each
 * submission and set by the mismatch and format callbacks. They are saved and restored across
 * recreation under the companion keys. The network and unexpected-error snackbars offer a retry
 * that submits again with whatever text the fields hold at that moment.
 */
package com.calnovo.baseapplication.common.presentation.authentication.view.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import android.view.inputmethod.EditorInfo.IME_ACTION_NEXT
import android.widget.TextView
import android.widget.Toast
import app.base.presentation.common.util.ui.UiUtils
import app.drawable.ui.extensions.dismissLoading
import app.drawable.ui.extensions.displayLoading
import app.drawable.ui.extensions.showSnackbar
import app.drawable.ui.mvp.presenter.BasePresenter
import com.audiencemedia.app286.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputLayout
import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_change_password.*
import javax.inject.Inject

class ChangePasswordActivity : BaseActivity(), ChangePasswordView, View.OnClickListener {
    /**
     * Set by initializeInjector during onCreate; every use dereferences it with !!, so any call
     * made before injection throws.
     */
    @JvmField @Inject var changePasswordPresenter: ChangePasswordPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the listeners are attached, because each click handler
        // dereferences the presenter.
        initializeInjector()
        getViews()
        setViewsListeners()
    }

    ///////////////////
    // Public methods
    ///////////////////

    override fun clearInputFieldsError() {
        // Nulling each error removes the shown messages; changePasswordProcess calls this first,
        // so a retry never shows errors left from the previous attempt.
        old_password_tip.error = null
        new_password_tip.error = null
        confirm_password_tip.error = null
    }

    /**
     * Returns the injected presenter and throws if injection has not run yet.
     */
    override fun getPresenter(): BasePresenter = changePasswordPresenter!!

    override fun hideLoading() {
        dismissLoading()
    }

    override fun incorrectPasswordFormat() {
        // Format errors are shown on the confirmation layout, not on the new-password layout.
        confirm_password_tip.error = getString(R.string.authentication_password_rules_mismatch)
    }

    override fun notifySuccess() {
        Toast.makeText(this, R.string.password_changed, Toast.LENGTH_SHORT).show()
    }

    override fun onAuthenticationFailed(code: String?, message: String?) {
        // UiUtils turns the code and message into display text; both are force-unwrapped, so a
        // null argument throws before anything is shown. The retry label is passed with no
        // listener, unlike the other two error snackbars.
        showSnackbar(
                UiUtils.getErrorFromResource(this, code!!, message!!),
                BaseTransientBottomBar.LENGTH_SHORT,
                resources.getInteger(R.integer.snackbar_max_lines),
                getString(R.string.retry), null)!!.show()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Tapping the background container cancels just as the cancel button does, but without
            // the fade transition.
            R.id.authentication_container -> changePasswordPresenter!!.clickOnCancel()
            R.id.cancel_button -> {
                changePasswordPresenter!!.clickOnCancel()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
            R.id.confirm_button -> changePasswordProcess()
        }
    }

    override fun onNetworkError() {
        // An indefinite snackbar stays visible until it is dismissed or retried; retry calls
        // changePasswordProcess again.
        showSnackbar(
                getString(R.string.network_error),
                BaseTransientBottomBar.LENGTH_INDEFINITE,
                resources.getInteger(R.integer.snackbar_max_lines),
                getString(R.string.retry), View.OnClickListener { changePasswordProcess() })!!.show()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A key is absent when no error was showing at save time, so getString returns null and
        // the matching layout's error display is turned off.
        val oldPassTipMsg: String? = savedInstanceState.getString(ERR_OLD_PASS)
        val newPassTipMsg: String? = savedInstanceState.getString(ERR_NEW_PASS)
        val confirmPassTipMsg: String? = savedInstanceState.getString(ERR_CONFIRM_PASS)
        setOrRemoveFormError(old_password_tip, oldPassTipMsg)
        setOrRemoveFormError(new_password_tip, newPassTipMsg)
        setOrRemoveFormError(confirm_password_tip, confirmPassTipMsg)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only errors that are currently shown get written; the other keys stay absent.
        saveFormErrors(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onUnexpectedError() {
        showSnackbar(
                getString(R.string.unexpected_error),
                BaseTransientBottomBar.LENGTH_INDEFINITE,
                resources.getInteger(R.integer.snackbar_max_lines),
                getString(R.string.retry), View.OnClickListener { changePasswordProcess() })!!.show()
    }

    override fun passwordsMismatch() {
        confirm_password_tip.error = getString(R.string.authentication_password_mismatch)
    }

    override fun showLoading(cancelable: Boolean) {
        displayLoading()
    }

    /////////////////
    // Private methods
    /////////////////

    private fun changePasswordProcess() {
        // Old errors are cleared first so that only the errors the presenter reports for this
        // attempt remain visible.
        clearInputFieldsError()
        // Raw text is passed through, empty strings included; the presenter checks the values and
        // calls back passwordsMismatch or incorrectPasswordFormat.
        changePasswordPresenter!!.changePasswordProcess(
                old_password_field.text.toString(),
                new_password_field.text.toString(),
                confirm_password_field.text.toString()
        )
        // The keyboard is closed after submission, using confirm_button as the view that
        // identifies the window.
        UiUtils.closeKeyBoard(this, confirm_button)
    }

    /**
     * Inflates the layout; the synthetic view properties used by the other methods resolve only
     * after this call.
     */
    private fun getViews() = setContentView(R.layout.activity_change_password)

    override fun initializeInjector() {
        app.base.core.presentation.common.di.component.ChangePasswordComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(activityModule)
                .changePasswordModule(
                        app.base.core.presentation.common.di.module.ChangePasswordModule(
                                this)).build().inject(this)
    }

    private fun saveFormErrors(outState: Bundle) {
        // An error is saved only when error display is enabled and a message is set; toString
        // copies the CharSequence into the bundle.
        if (old_password_tip.isErrorEnabled && old_password_tip.error != null)
            outState.putString(ERR_OLD_PASS, old_password_tip.error.toString())

        if (new_password_tip.isErrorEnabled && new_password_tip.error != null)
            outState.putString(ERR_NEW_PASS, new_password_tip.error.toString())

        if (confirm_password_tip.isErrorEnabled && confirm_password_tip.error != null)
            outState.putString(ERR_CONFIRM_PASS, confirm_password_tip.error.toString())
    }

    private fun setOrRemoveFormError(textInputLayout: TextInputLayout, message: String?) {
        // A null message disables error display on the layout; a non-null message is assigned as
        // the error text.
        if (message == null) {
            textInputLayout.isErrorEnabled = false
        } else {
            textInputLayout.error = message
        }
    }

    private fun setViewsListeners() {
        authentication_container.setOnClickListener(this)
        cancel_button.setOnClickListener(this)
        confirm_button.setOnClickListener(this)

        // Pressing Done on the confirmation field behaves like tapping confirm; every branch
        // returns false, so the event is never reported as consumed.
        confirm_password_field.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    IME_ACTION_NEXT -> return false
                    IME_ACTION_DONE -> confirm_button.performClick()
                    else -> return false
                }
                return false
            }
        })
    }

    /**
     * Bundle keys under which each field's error text is saved across recreation.
     */
    companion object {
        private const val ERR_OLD_PASS: String = "err_old_pass"
        private const val ERR_NEW_PASS: String = "err_new_pass"
        private const val ERR_CONFIRM_PASS: String = "err_confirm_pass"
    }
}
