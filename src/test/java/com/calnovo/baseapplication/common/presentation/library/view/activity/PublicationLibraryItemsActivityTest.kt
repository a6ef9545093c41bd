/*
 * A Robolectric test that starts the publication library screen with a title, publication id 5 and
 * the Downloaded tab id as extras. It checks that the screen hosts one library fragment carrying
 * that id, whose pager has a single page titled by the tab, with the tab strip hidden and the
 * title in the toolbar.
 */
package com.calnovo.baseapplication.common.presentation.library.view.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.audiencemedia.app286.R
import androidx.viewpager.widget.ViewPager
import org.robolectric.RuntimeEnvironment
import app.base.ResourceIds
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryFragment
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryTabId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class PublicationLibraryItemsActivityTest {

    @Test
    fun showsOnePublicationInTheOneTabItWasOpenedOn() {
        // The cast to Parcelable selects the `putExtra(String, Parcelable)` overload for the tab
        // id.
        val intent = Intent(RuntimeEnvironment.getApplication(), PublicationLibraryItemsActivity::class.java)
            .putExtra("EXTRA_PUBLICATION_TITLE", "Weekly Tides")
            .putExtra("EXTRA_PUBLICATION_ID", 5)
            .putExtra("LIBRARY_TAB_ID_EXTRA", LibraryTabId.DOWNLOADED as android.os.Parcelable)
        // The screen is taken through create, start and post-create only; it is never resumed.
        val activity = Robolectric.buildActivity(PublicationLibraryItemsActivity::class.java, intent).create().start().postCreate(null).get()
        // Runs the work the lifecycle posted to the main looper, such as fragment transactions,
        // before anything is inspected.
        shadowOf(Looper.getMainLooper()).idle()

        // `single()` fails the test if the screen holds no library fragment or more than one.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<LibraryFragment>().single()
        assertEquals(5, fragment.requireArguments().getInt("EXTRA_PUBLICATION_ID"))
        val pager = fragment.requireView().findViewById<ViewPager>(ResourceIds.library_view_pager)
        assertEquals(1, pager.adapter!!.count)
        // the one tab is titled by its own id, not by the first title of the list
        assertEquals("Downloaded", pager.adapter!!.getPageTitle(0))
        // With only one page the tab strip is gone from the screen.
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(ResourceIds.library_tab_layout).visibility)
        assertEquals("Weekly Tides", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
    }
}
