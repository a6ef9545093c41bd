/*
 * Hosts StorefrontFragment in a bare activity and checks the rows it builds from the backend: a
 * banner RecyclerView first, then four titled rows, five children in all. One test lays the rows
 * out and reads their titles and texts, then fires a refresh and checks the count stays at five.
 * The other test stops the backend, checks the error state, and retries against a newly started
 * server.
 */
package com.calnovo.baseapplication.common.presentation.storefront

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.calnovo.data.repository.BackendRule
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.storefront.view.custom.TitledCalnovoRecyclerView
import com.calnovo.baseapplication.common.presentation.storefront.view.fragment.StorefrontFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class StorefrontFragmentTest {

    @get:Rule
    val backend = BackendRule()

    private fun rows(fragment: StorefrontFragment) = fragment.requireView().findViewById<LinearLayout>(R.id.storefront_container)

    @Test
    fun showsTheStorefrontRowsAndRefreshes() {
        val fragment = StorefrontFragment()
        host(fragment)
        waitFor { rows(fragment).childCount > 0 }
        // An extra idle lets the row lists finish laying out before their width and children are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // a row's items are laid out on the screen below its title
        val topIssues = rows(fragment).getChildAt(1).findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(topIssues.width > 0 && topIssues.childCount > 0)

        val container = rows(fragment)
        assertTrue(container.getChildAt(0) is RecyclerView)
        // Row 0 is the banner list, holding five banners.
        assertEquals(5, (container.getChildAt(0) as RecyclerView).adapter!!.itemCount)
        val titles = (1 until container.childCount).map { (container.getChildAt(it) as TitledCalnovoRecyclerView).title }
        assertEquals(listOf("Top issues", "Featured stories", "Magazines", "Recommended for you"), titles)
        assertTrue(texts(container.getChildAt(1)).containsAll(listOf("Daily Planet", "May 2026")))
        assertTrue(texts(container.getChildAt(2)).contains("Votes counted"))

        val swipe = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // Set first, so that waiting for it to turn false observes the refresh completing.
        swipe.isRefreshing = true
        // The fragment's refresh listener is read from SwipeRefreshLayout's private field and
        // called directly, as a swipe gesture would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { !swipe.isRefreshing }
        // Still five rows: the refresh replaces the rows rather than appending to them.
        assertEquals(5, rows(fragment).childCount)
    }

    @Test
    fun retriesAfterANetworkError() {
        // With the backend stopped, the first load fails, leaves no rows and shows the retry
        // button with the network error text.
        backend.stop()
        val fragment = StorefrontFragment()
        host(fragment)
        waitFor { fragment.view?.findViewById<View>(R.id.button_error_retry) != null }
        assertEquals(0, rows(fragment).childCount)
        assertTrue(texts(fragment.requireView()).contains(fragment.getString(R.string.network_error)))

        // A new server on the same host lets the retry succeed; the finally block stops it even
        // when the wait times out.
        val again = BackendServer.start(fragment.getString(R.string.zenith_host))
        try {
            fragment.requireView().findViewById<View>(R.id.button_error_retry).performClick()
            waitFor { rows(fragment).childCount == 5 }
        } finally {
            again.stop()
        }
    }
}
