/*
 * Robolectric tests of the issue list screens (general, publication, recommended and category),
 * run against BackendRule's backend. open touches the lazy home so that the launcher runs once
 * before any list screen, then builds the requested activity with its extras. names waits until
 * the list has rendered text or an error view exists, and returns the texts. The tests cover list
 * contents, the empty and network-error states, the filter dialog's language filter, and how the
 * dialog behaves across close and recreate.
 */
package com.calnovo.baseapplication.common.presentation.issue

import com.calnovo.baseapplication.common.presentation.storefront.startHome
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.calnovo.data.repository.BackendRule
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.category.view.activity.CategoryIssueListActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.IssueListActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.PublicationIssueListActivity
import com.calnovo.baseapplication.common.presentation.issue.view.activity.RecommendedIssuesListActivity
import com.calnovo.baseapplication.common.presentation.issue.view.custom.FilterIssuesDialogFragment
import com.calnovo.baseapplication.common.presentation.storefront.texts
import com.calnovo.baseapplication.common.presentation.storefront.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IssueListsTest {

    /**
     * A fresh backend for each test; emptyAndErrorStates stops it partway through so that later
     * requests fail.
     */
    @get:Rule
    val backend = BackendRule()

    /** The launcher, started first as on a device, which chooses the newsstand. */
    private val home by lazy { startHome() }

    /**
     * Int values go in as Int extras and everything else as its toString, so "10" arrives as a
     * String while a classification such as 1 arrives as an Int; setup takes the activity through
     * to resumed.
     */
    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, Any>): T {
        // Reading the lazy property starts the home on first use only; later calls in the same
        // test reuse it.
        home
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun names(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Since && binds tighter than ||, the wait also ends when an error view exists, even if
        // the list is empty, which the empty and failure cases rely on.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 && texts(list).isNotEmpty() || activity.findViewById<View>(R.id.error_view) != null }
        return texts(list)
    }

    @Test
    fun listsShowTheirIssues() {
        // Only the first four texts in view order are compared, so further rows from the backend
        // do not affect the test.
        assertEquals(listOf("Daily Planet", "June 2026", "Kitchen Science", "Bread issue"), names(open(IssueListActivity::class.java,
            "EXTRA_ISSUE_LIST_IDENTIFIER" to "top-issues")).take(4))
        assertTrue(names(open(PublicationIssueListActivity::class.java, "EXTRA_ISSUE_LIST_IDENTIFIER" to "10")).containsAll(listOf("June 2026", "May 2026")))
        // Adding classification 1 as an Int narrows the same publication's list to exactly these
        // two texts.
        assertEquals(listOf("Daily Planet", "Planet Special"), names(open(PublicationIssueListActivity::class.java,
            "EXTRA_ISSUE_LIST_IDENTIFIER" to "10", "EXTRA_ISSUE_CLASSIFICATION" to 1)))
        assertTrue(names(open(RecommendedIssuesListActivity::class.java)).contains("Kitchen Science"))
    }

    @Test
    fun emptyAndErrorStates() {
        // Category "99" has no issues in the backend, so the screen shows its empty-results
        // message in the error view.
        val empty = open(CategoryIssueListActivity::class.java, "EXTRA_ISSUE_LIST_IDENTIFIER" to "99")
        names(empty)
        assertTrue(texts(empty.findViewById(R.id.error_view)).contains(empty.getString(R.string.filter_list_empty_results)))

        // Once the backend is stopped, the next list request fails and the screen shows the
        // network error text.
        backend.stop()
        val failed = open(IssueListActivity::class.java, "EXTRA_ISSUE_LIST_IDENTIFIER" to "top-issues")
        names(failed)
        assertTrue(texts(failed.findViewById(R.id.error_view)).contains(failed.getString(R.string.network_error)))
    }

    @Test
    fun theFilterDialogNarrowsTheCategoryList() {
        val activity = open(CategoryIssueListActivity::class.java, "EXTRA_ISSUE_LIST_IDENTIFIER" to "1")
        assertTrue(names(activity).containsAll(listOf("Daily Planet", "El Mundo Semanal")))

        // The filter button adds a FilterIssuesDialogFragment under its TAG, which the next line
        // looks up.
        activity.findViewById<ImageButton>(R.id.toolbar_action_filter).performClick()
        val dialog = activity.supportFragmentManager.findFragmentByTag(FilterIssuesDialogFragment.TAG) as FilterIssuesDialogFragment
        val options = dialog.requireView().findViewById<View>(R.id.filter_fragment_container_view) as android.view.ViewGroup
        // The languages come from the backend after the dialog opens: reopen the menu's first entry until they are in.
        waitFor {
            val menu = dialog.requireView().findViewById<RecyclerView>(R.id.filter_recycler_menu)
            // Clicks the first menu entry and commits the child transaction. If "es" is not among
            // the options yet, popping the child back stack undoes the open and makes the
            // condition false, so the next poll tries again; the condition is true when "es" shows
            // or when nothing was popped.
            texts(menu).isNotEmpty() && menu.getChildAt(0).performClick() && run {
                dialog.childFragmentManager.executePendingTransactions()
                texts(options).contains("es") || !dialog.childFragmentManager.popBackStackImmediate()
            }
        }
        // The options container's first child is a RecyclerView of RadioButtons; first throws if
        // no button reads "es".
        val es = (options.getChildAt(0) as RecyclerView).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) as RadioButton }.first { it.text == "es" } }
        es.performClick()
        // Commit the transaction the selection caused before Apply is pressed.
        dialog.childFragmentManager.executePendingTransactions()
        dialog.requireView().findViewById<View>(R.id.apply_button).performClick()

        // After Apply, the category list holds exactly one row's two texts.
        waitFor { texts(activity.findViewById(R.id.recycler_view)) == listOf("El Mundo Semanal", "Mayo 2026") }
    }

    @Test
    fun theFilterDialogsCloseButtonClosesItAndATurnedOneKeepsOneMenu() {
        home
        // The controller is kept so that the screen can be recreated later in the test.
        val controller = Robolectric.buildActivity(CategoryIssueListActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            CategoryIssueListActivity::class.java).putExtra("EXTRA_ISSUE_LIST_IDENTIFIER", "1")).setup()
        names(controller.get())
        // Returns null once no fragment carries the dialog's tag.
        fun dialog() = controller.get().supportFragmentManager.findFragmentByTag(FilterIssuesDialogFragment.TAG) as FilterIssuesDialogFragment?
        controller.get().findViewById<ImageButton>(R.id.toolbar_action_filter).performClick()
        dialog()!!.requireView().findViewById<View>(R.id.close_button).performClick()
        // The close is committed asynchronously, so the looper has to drain before the check for
        // null.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dialog())

        controller.get().findViewById<ImageButton>(R.id.toolbar_action_filter).performClick()
        controller.recreate() // the screen turns
        // After recreation the restored dialog's container holds exactly one child, so the menu
        // has not been added a second time.
        assertEquals(1, dialog()!!.requireView().findViewById<ViewGroup>(R.id.filter_fragment_container_view).childCount)
    }
}
