package com.calnovo.baseapplication.common.presentation.storefront

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.SignInActivity
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.SignInFormActivity
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeTabsAdapter
import com.calnovo.baseapplication.common.presentation.issue.view.activity.MagazineProfileActivity
import com.calnovo.baseapplication.common.presentation.issue.view.custom.FreePurchaseDialog
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The launcher, once its Shop tab has chosen the newsstand for the device's locale from the backend (as on a first start). */
fun startHome(intent: Intent? = null): ActivityController<HomeActivity> = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().also {
    val dao = (RuntimeEnvironment.getApplication() as CalnovoApplication).applicationComponent.libraryDao()
    // The Shop tab stores this once it has picked the newsstand, so callers start from a chosen
    // newsstand.
    waitFor { runBlocking { dao.hasCydenexInfo() } }
}

/** Runs the main looper until [done] holds (the backend answers on other threads). */
fun waitFor(done: () -> Boolean) {
    // 200 rounds of 25 ms give about 5 seconds before the test fails.
    repeat(200) {
        // Each round runs what backend threads posted to the main looper before checking.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

fun host(fragment: Fragment): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
    // commitNow, so the fragment's view exists when this returns.
    it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
}

/** The texts shown under [view], laid out as on a screen. */
fun texts(view: View): List<String> {
    // A hidden view shows nothing, nor do its children. A RecyclerView is measured and laid out on
    // 5000 by 4000 first, since it creates item views only on layout.
    if (view.visibility != View.VISIBLE) return emptyList()
    (view as? RecyclerView)?.run { measure(0, 0); layout(0, 0, 5000, 4000) }
    return when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** The Read tab's "Sign in with email" on [home], as the backend's reader unless [email] says otherwise. */
fun signInFromTheReadTab(home: HomeActivity, email: String = "reader@example.com", password: String = "secret-7") {
    home.findViewById<View>(R.id.menu_read).performClick()
    // Lets the Read tab attach its sign-in fragment before it is looked up.
    shadowOf(Looper.getMainLooper()).idle()
    // The first sign-in option is the email form.
    home.supportFragmentManager.findFragmentByTag("SIGN_IN_TAG")!!.requireView().findViewById<ViewGroup>(R.id.sign_in_options).getChildAt(0).performClick()
    val request = shadowOf(home).nextStartedActivityForResult
    shadowOf(home).nextStartedActivity // the same start, also kept among the started activities
    val form = signInOnTheForm(Intent(request.intent), email, password)
    // Hands the form's result back by hand, as Robolectric does not.
    shadowOf(home).receiveResult(request.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
}

/** Signs in on the app's sign-in form as a reader types it. */
fun signInOnTheForm(intent: Intent? = null, email: String = "reader@example.com", password: String = "secret-7"): Activity {
    val form = Robolectric.buildActivity(SignInFormActivity::class.java, intent).setup().get()
    form.findViewById<EditText>(R.id.sign_in_email).setText(email)
    form.findViewById<EditText>(R.id.sign_in_password).setText(password)
    form.findViewById<View>(R.id.sign_in_button).performClick()
    // The form finishes once sign-in succeeds; its result code and intent are read after that.
    waitFor { form.isFinishing }
    return form
}

/** Goes through the sign-in that [from] just asked for (its first option, the form) and hands [from] the answer. */
fun signIn(from: Activity, email: String = "reader@example.com", password: String = "secret-7") {
    // Two levels: the sign-in screen opens the form. Results go back innermost first, form to
    // sign-in, then sign-in to [from].
    val request = shadowOf(from).nextStartedActivityForResult
    val signIn = Robolectric.buildActivity(SignInActivity::class.java, Intent(request.intent)).setup().get()
    signIn.findViewById<ViewGroup>(R.id.sign_in_options).getChildAt(0).performClick()
    val formRequest = shadowOf(signIn).nextStartedActivityForResult
    val form = signInOnTheForm(Intent(formRequest.intent), email, password)
    shadowOf(signIn).receiveResult(formRequest.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
    shadowOf(from).receiveResult(request.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
}

/** The issue profile that the item of a storefront row opens from the home screen's Shop tab. */
fun openIssue(home: HomeActivity, row: Int, item: Int): MagazineProfileActivity {
    home.findViewById<View>(R.id.menu_shop).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val pager = home.findViewById<ViewPager>(R.id.viewpager)
    val rows = (pager.adapter as HomeTabsAdapter).getFragment(pager.currentItem)!!.requireView().findViewById<LinearLayout>(R.id.storefront_container)
    // Rows arrive as the backend answers, so wait until the wanted row exists.
    waitFor { rows.childCount > row }
    // Called only to lay out the rows' lists, so getChildAt below finds item views.
    texts(rows)
    (rows.getChildAt(row).findViewById<RecyclerView>(R.id.recycler_view) ?: rows.getChildAt(row) as RecyclerView).getChildAt(item).performClick()
    // The intent the tap started becomes the profile's intent.
    return Robolectric.buildActivity(MagazineProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get().also {
        // The button shows once the issue has loaded.
        waitFor { it.findViewById<View>(R.id.single_issue_button).visibility == View.VISIBLE }
    }
}

/** A free issue's "Add to library", confirmed, on its [profile] (signed in), until the profile offers Read. */
fun addToLibrary(profile: MagazineProfileActivity) {
    profile.findViewById<View>(R.id.single_issue_button).performClick()
    // The dialog is shown after an async step, not at once on the tap.
    waitFor { profile.supportFragmentManager.findFragmentByTag(FreePurchaseDialog.TAG) != null }
    ((profile.supportFragmentManager.findFragmentByTag(FreePurchaseDialog.TAG) as DialogFragment).dialog as AlertDialog)
        .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // The button text turns to Read once the issue is in the library.
    waitFor { profile.findViewById<TextView>(R.id.single_issue_button).text == profile.getString(R.string.read_button) }
}

/** The issue profile that the home screen's Shop tab opens for the first issue of its issue row (June 2026 of Daily Planet). */
fun profileFromHome(home: HomeActivity = startHome().get()): MagazineProfileActivity {
    // Row 0 holds banners, so row 1 is the first issue row. The table of contents is the last
    // thing to load.
    return openIssue(home, 1, 0).also { profile ->
        waitFor { profile.findViewById<View>(R.id.toc_list).visibility == View.VISIBLE }
    }
}
