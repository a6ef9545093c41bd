/*
 * Runs the authentication screens end to end under Robolectric against BackendRule's stub backend:
 * sign-up from the account tab, the sign-in options with credentials and the publisher's web
 * login, password recovery, password change across recreation, and sign-out. Robolectric does not
 * launch the next screen itself, so each activity is built by hand from the intent the previous
 * screen started. Answers arrive on other threads, so waitFor idles the main looper and polls
 * until a view, a message or a finishing state appears. get() reads the stub backend over HTTP to
 * confirm what the app sent, and user reads the same preferences the app writes.
 */
package com.calnovo.baseapplication.common.presentation.authentication

import com.calnovo.baseapplication.common.presentation.storefront.signInOnTheForm
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.base.ResourceIds
import app.calnovo.data.repository.BackendRule
import app.user.PreferencesUserManagerRepository
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.ChangePasswordActivity
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.FhLoginActivity
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.SignInActivity
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.SignInFormActivity
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.SignUpActivity
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity
import com.calnovo.baseapplication.common.presentation.profile.view.activity.NavigationListActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AuthenticationTest {
    @get:Rule val backend = BackendRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Reads the preferences the app's sign-in writes, so the assertions see the stored account.
     */
    private val user = PreferencesUserManagerRepository(app)

    @Test
    fun signUpFromTheAccountTabShowsFieldErrorsRefusesAKnownEmailAndSignsTheNewAccountIn() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.menu_account).performClick()
        row(home, "Store") // shown once the newsstand is chosen
        // The Sign in row starts SignInActivity for a result; its intent is reused so the screen
        // gets the same extras.
        row(home, "Sign in").performClick()
        val signInRequest = shadowOf(home).nextStartedActivityForResult
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, signInRequest.intent).setup().get()
        (signIn.findViewById<ViewGroup>(R.id.sign_in_options).getChildAt(2) as TextView).apply { assertEquals("Create an account", text) }.performClick()
        // The third option is the one checked above as Create an account.
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java, shadowOf(signIn).nextStartedActivityForResult.intent).setup().get()
        // The legal text must hold exactly one clickable span, which single() enforces; clicking
        // it must start a view of the terms page.
        val legal = signUp.findViewById<TextView>(R.id.sign_up_legal)
        (legal.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(legal) }
        assertEquals("https://example.com/terms", shadowOf(signUp).nextStartedActivity.dataString)
        // Two fields are wrong here, but only the email error is expected, because validation
        // stops at the first failing field.
        fill(signUp, R.id.sign_up_email to "reader@", R.id.sign_up_first_name to "Bo", R.id.sign_up_last_name to "Lee",
            R.id.sign_up_password to "secret123", R.id.sign_up_password_confirm to "secret124")
        signUp.findViewById<View>(R.id.sign_up_confirm).performClick()
        assertEquals("Enter a valid email address.", signUp.findViewById<EditText>(R.id.sign_up_email).error)
        fill(signUp, R.id.sign_up_email to "reader@example.com")
        signUp.findViewById<View>(R.id.sign_up_confirm).performClick()
        // With a valid email, the next failing field is the confirmation.
        assertEquals("The passwords don't match.", signUp.findViewById<EditText>(R.id.sign_up_password_confirm).error)
        fill(signUp, R.id.sign_up_password_confirm to "secret123")
        // Every field is valid now, so the request reaches the backend, which refuses the already
        // registered email with a message.
        signUp.findViewById<View>(R.id.sign_up_confirm).performClick()
        assertEquals("An account with reader@example.com exists", waitFor { text(signUp, R.id.sign_up_message).ifEmpty { null } })
        assertTrue(signUp.findViewById<CheckBox>(R.id.sign_up_opt_in).text.startsWith("Send me news"))
        fill(signUp, R.id.sign_up_email to "bo@example.com")
        // A new email succeeds: the screen finishes with RESULT_OK and the account's email is
        // stored.
        signUp.findViewById<View>(R.id.sign_up_confirm).performClick()
        waitFor { signUp.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).resultCode)
        assertEquals("bo@example.com", user.getEmail())
        // Asks the backend directly, so the check proves the account was created there and not
        // only in preferences.
        assertTrue(get("v2/newsstands/1/users/email?email=bo@example.com")["registered"].asBoolean)
    }

    @Test
    fun signInOptionsCredentialsWithCountrySyncAndWebLogin() {
        // Opened with the app's sign-in action, a title and a source screen, as another screen
        // would send them.
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, Intent(app.packageName + ".SIGN_IN")
            .putExtra("EXTRA_TITLE", "Sign in to start reading").putExtra("EXTRA_SOURCE_SCREEN", "library")).setup().get()
        val options = signIn.findViewById<ViewGroup>(R.id.sign_in_options)
        // The options' order matters, because children 0, 1 and 2 are clicked by index below.
        assertEquals(listOf("Sign in with email", "Sign in on the publisher's site", "Create an account"),
            (0 until options.childCount).map { (options.getChildAt(it) as TextView).text.toString() })
        options.getChildAt(0).performClick()
        val formRequest = shadowOf(signIn).nextStartedActivityForResult
        assertEquals(app.packageName + ".SIGN_IN_FORM", formRequest.intent.action)
        // Built from a copy of the requested intent, so the form receives the same action and
        // extras.
        val form = Robolectric.buildActivity(SignInFormActivity::class.java, Intent(formRequest.intent)).setup().get()
        fill(form, R.id.sign_in_email to "reader@example.com", R.id.sign_in_password to "nope")
        form.findViewById<View>(R.id.sign_in_button).performClick()
        // A wrong password is rejected by the backend, and its message is shown on the form
        // without closing it.
        assertEquals("Wrong password", waitFor { text(form, R.id.sign_in_message).ifEmpty { null } })
        fill(form, R.id.sign_in_password to "secret-7")
        form.findViewById<View>(R.id.sign_in_button).performClick()
        waitFor { form.takeIf { it.isFinishing } }
        // The same user id 7 must reach both the app's preferences and the reader SDK.
        assertEquals(7L, user.getUserId())
        assertEquals(7L, com.calnovo.sdk.CalnovoPro.sdk().engine.userId) // the reader SDK's bookmarks are the user's
        val profile = get("v2/users/7/payment_profile")
        // Country sync after sign-in must have set both the stored and the matched country on the
        // backend's payment profile.
        assertEquals(listOf("US", "US"), listOf(profile["country_code"].asString, profile["matched_country_code"].asString))

        // Delivering the form's OK result makes the sign-in screen finish as well.
        shadowOf(signIn).receiveResult(formRequest.intent, Activity.RESULT_OK, null)
        assertTrue(signIn.isFinishing)

        // Logging out first means the email checked at the end can only come from the web login.
        user.logout()
        options.getChildAt(1).performClick()
        val web = Robolectric.buildActivity(FhLoginActivity::class.java, shadowOf(signIn).nextStartedActivityForResult.intent).setup().get()
        // The web page reports login through a console message carrying JSON; it is handed to the
        // activity directly, and user 7 is the same account the credential sign-in used.
        web.handleJavascriptConsoleMessage(ConsoleMessage("""{"external_app_id":"fh","external_handler":"login","remote_identifier":"fh-7",
            "user_id":"7"}""", "", 1, ConsoleMessage.MessageLevel.LOG))
        waitFor { web.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)
        assertEquals("reader@example.com", user.getEmail())
    }

    @Test
    fun passwordRecoveryValidatesTheEmailThenShowsTheBackendsAnswer() {
        // Built without an intent, so the form opens with its defaults.
        val form = Robolectric.buildActivity(SignInFormActivity::class.java).setup().get()
        // No @, so the email check fails locally and no request is sent.
        fill(form, R.id.sign_in_email to "nobody")
        form.findViewById<View>(R.id.forgot_password_button).performClick()
        assertEquals("Enter a valid email address.", form.findViewById<EditText>(R.id.sign_in_email).error)
        fill(form, R.id.sign_in_email to "nobody@example.com")
        form.findViewById<View>(R.id.forgot_password_button).performClick()
        // A well-formed but unknown email reaches the backend, which answers that no such account
        // exists.
        assertEquals("No account nobody@example.com", waitFor { text(form, R.id.sign_in_message).ifEmpty { null } })
        fill(form, R.id.sign_in_email to "reader@example.com")
        form.findViewById<View>(R.id.forgot_password_button).performClick()
        assertEquals("Check your email for the link to reset your password.", waitFor { text(form, R.id.sign_in_message).ifEmpty { null } })
    }

    @Test
    fun changePasswordKeepsFieldErrorsOnRotationRefusesAWrongOldPasswordAndConfirms() {
        signInOnTheForm()
        val controller = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup()
        // The new password is too short and the confirmation is left empty, so the format error is
        // the one shown.
        fill(controller.get(), R.id.old_password_field to "secret-7", R.id.new_password_field to "short")
        controller.get().findViewById<View>(R.id.confirm_button).performClick()
        // Recreation stands in for rotation; the error must still be there on the new instance,
        // which is why the screen is read again from the controller.
        controller.recreate()
        var screen = controller.get()
        assertEquals("Use at least 8 characters with letters and numbers.", screen.findViewById<TextInputLayout>(R.id.confirm_password_tip).error)
        fill(screen, R.id.old_password_field to "nope", R.id.new_password_field to "newpass123", R.id.confirm_password_field to "newpass123")
        screen.findViewById<View>(R.id.confirm_button).performClick()
        // A wrong old password is reported in a snackbar, so the test waits until the snackbar's
        // text view exists.
        waitFor { screen.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
            .let { assertEquals("Wrong password", it.text.toString()) }
        fill(screen, R.id.old_password_field to "secret-7")
        screen.findViewById<View>(R.id.confirm_button).performClick()
        // Success finishes the screen and confirms with a toast.
        waitFor { screen.takeIf { it.isFinishing } }
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun signOutFromTheAccountScreenClearsTheUserAndStopsTheLibrarySync() {
        signInOnTheForm()
        // The ACCOUNT extra chooses which settings list the screen shows.
        val account = Robolectric.buildActivity(NavigationListActivity::class.java,
            Intent(app, NavigationListActivity::class.java).putExtra("EXTRA_PREFS_SCREEN", "ACCOUNT")).setup().get()
        // Measured and laid out at a fixed size on every poll, so the list creates its rows even
        // though no real layout pass runs.
        val list = waitFor { account.findViewById<ViewGroup>(R.id.settings_list).also { it.measure(0, 0); it.layout(0, 0, 1080, 4000) }
            .takeIf { it.childCount > 0 } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(ResourceIds.title)?.text == "Sign out" }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { account.takeIf { it.isFinishing } }
        assertFalse(user.isUserLogged())
        // Sign-out must stop the library sync service, identified by its action.
        assertEquals(app.packageName + ".SYNC_LIBRARY", shadowOf(app).nextStoppedService.action)
    }

    /**
     * Polls with the same fixed layout until a row with the given title exists; waitFor throws on
     * timeout, so callers always get a view.
     */
    private fun row(activity: Activity, title: String): View = waitFor {
        activity.findViewById<ViewGroup>(R.id.settings_list).also { it.measure(0, 0); it.layout(0, 0, 1080, 4000) }
            .let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.firstOrNull { it.findViewById<TextView>(ResourceIds.title)?.text == title }
    }

    /**
     * Sets each field's text in the order given; an id missing from the layout fails with a null
     * view.
     */
    private fun fill(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, value) -> activity.findViewById<EditText>(id).setText(value) }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Blocking HTTP read of the stub backend on the test thread; a "data" value that is not an
     * object, such as an array, is wrapped under "items" so callers always get an object.
     */
    private fun get(path: String) = JsonParser.parseString(URL(app.getString(R.string.zenith_host) + path).readText()).asJsonObject["data"].let {
        if (it.isJsonObject) it.asJsonObject else com.google.gson.JsonObject().apply { add("items", it) }
    }

    /**
     * Up to 300 rounds of idling the main looper then sleeping 10 ms, about three seconds plus
     * idle time; null means not yet, and running out of rounds throws AssertionError.
     */
    private fun <T> waitFor(value: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
