package com.calnovo.baseapplication.common.presentation.storefront

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.toc.model.Cydenex
import com.audiencemedia.app286.R
import com.calnovo.sdk.CalnovoApiConfiguration
import com.calnovo.sdk.CalnovoConfiguration
import com.calnovo.sdk.CalnovoPro
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeTabsAdapter
import com.calnovo.baseapplication.common.presentation.issue.view.activity.MagazineProfileActivity
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The US newsstand of the backend's data, chosen as the current one. */
fun chooseNewsstand() = runBlocking {
    (RuntimeEnvironment.getApplication() as CalnovoApplication).applicationComponent.libraryDao()
        .insertCydenex(Cydenex(1, 286, 1, "US Newsstand", "us", 10, "USD", "en_US", "en"))
}

/** The reader SDK, as the app's start sets it up, on the backend's address. */
fun startReader() {
    val app = RuntimeEnvironment.getApplication()
    CalnovoPro.initialize(app, CalnovoApiConfiguration("id", "secret", 1, 286, 1, app.getString(R.string.zenith_host)),
        CalnovoConfiguration.Builder(app).build(), null)
}

/** Runs the main looper until [done] holds (the backend answers on other threads). */
fun waitFor(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

fun host(fragment: Fragment): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
    it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
}

/** The texts shown under [view], laid out as on a screen. */
fun texts(view: View): List<String> {
    if (view.visibility != View.VISIBLE) return emptyList()
    (view as? RecyclerView)?.run { measure(0, 0); layout(0, 0, 5000, 4000) }
    return when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** The issue profile that the home screen's Shop tab opens for the first issue of its issue row (June 2026 of Daily Planet). */
fun profileFromHome(): MagazineProfileActivity {
    chooseNewsstand()
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    val shop = (home.findViewById<ViewPager>(R.id.viewpager).adapter as HomeTabsAdapter).getFragment(HomeTabsAdapter.FragmentKey.Shop)!!
    val rows = shop.requireView().findViewById<LinearLayout>(R.id.storefront_container)
    waitFor { rows.childCount > 1 }
    texts(rows)
    rows.getChildAt(1).findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
    val profile = Robolectric.buildActivity(MagazineProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    waitFor { profile.findViewById<View>(R.id.toc_list).visibility == View.VISIBLE }
    return profile
}
