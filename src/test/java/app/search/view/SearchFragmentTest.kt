/*
 * Drives the home screen's Search tab under BackendRule. The first test checks several things in
 * turn: the categories list shows first, and a one-letter query keeps it. A system search intent
 * shows results and saves the query as a suggestion until the history is cleared. A query with no
 * match shows only a No results text. The second test opens a category's titled list, then the
 * issue profiles reached from a publication result and from a story result.
 */
package app.search.view

import com.calnovo.baseapplication.common.presentation.storefront.startHome
import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.calnovo.data.repository.BackendRule
import app.search.view.categories.CategoriesFragment
import app.search.view.results.SearchResultsFragment
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.category.view.activity.CategoryIssueListActivity
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeTabsAdapter
import com.calnovo.baseapplication.common.presentation.issue.view.activity.MagazineProfileActivity
import com.calnovo.baseapplication.common.presentation.storefront.texts
import com.calnovo.baseapplication.common.presentation.storefront.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * Lazy, so the home activity starts on first use inside a test, after the rule has run.
     */
    private val controller by lazy { startHome() }
    /**
     * Always the controller's current activity instance.
     */
    private val home get() = controller.get()

    /** The home screen's Search tab, tapped. */
    private val search by lazy {
        home.findViewById<View>(R.id.menu_search).performClick()
        (home.findViewById<ViewPager>(R.id.viewpager).adapter as HomeTabsAdapter).getFragment(HomeTabsAdapter.FragmentKey.Search) as SearchFragment
    }
    /**
     * The fragment currently in the search container, which switches between categories and
     * results; the !! makes a missing fragment fail the test.
     */
    private fun shown() = search.childFragmentManager.findFragmentById(R.id.search_fragment_container)!!
    /**
     * Looks up the list inside whichever fragment is shown now, so it is re-read after every
     * switch.
     */
    private fun rows() = shown().requireView().findViewById<RecyclerView>(R.id.search_list)

    @Test
    fun categoriesFirstShortQueriesDoNotSearchSystemSearchesAreKeptUntilCleared() {
        val list = { texts(rows()) }
        waitFor { shown() is CategoriesFragment && list().isNotEmpty() }
        assertEquals(listOf("Cooking", "News", "Science"), list())

        // A single letter does not start a search, so once the looper has run, the categories are
        // still shown.
        search.performSearch("p")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown() is CategoriesFragment)

        // The search arrives the way the system delivers it: an ACTION_SEARCH intent carrying the
        // query extra.
        controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "planet"))
        waitFor { shown() is SearchResultsFragment && list().isNotEmpty() }
        assertEquals("Daily Planet", list().first())
        val suggestions = Uri.parse("content://com.audiencemedia.app286.search/suggestions")
        // Reads the query column of every saved suggestion in cursor order; use closes the cursor.
        val saved = { home.contentResolver.query(suggestions, arrayOf("query"), null, null, null)!!.use { c -> List(c.count) { c.moveToNext(); c.getString(0) } } }
        waitFor { saved().isNotEmpty() }
        assertEquals(listOf("planet"), saved())

        // Clearing the history empties the provider straight away, so no wait is needed before the
        // check.
        home.recentSearchRepository.clearRecentSearchHistory()
        assertEquals(emptyList<String>(), saved())

        controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zzqx"))
        // A query with no match leaves a results fragment whose only text is No results.
        waitFor { shown() is SearchResultsFragment && texts(shown().requireView()) == listOf("No results") }
    }

    @Test
    fun aCategoryOpensItsTitledListAndAPublicationOrStoryResultItsIssuesProfile() {
        waitFor { shown() is CategoriesFragment && texts(rows()).isNotEmpty() }
        // Tapping the first row, Cooking, starts the category list screen, which is built from the
        // next started intent.
        rows().getChildAt(0).performClick()
        val category = Robolectric.buildActivity(CategoryIssueListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals("Cooking", category.findViewById<TextView>(R.id.toolbar_title).text.toString())

        // Searches for the query and waits until the first result contains it, ignoring case. It
        // then taps that result, builds the profile screen from the started intent and waits until
        // the issue name is filled in.
        fun openResult(query: String): MagazineProfileActivity {
            controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query))
            waitFor { shown() is SearchResultsFragment && texts(rows()).firstOrNull()?.contains(query, true) == true }
            rows().getChildAt(0).performClick()
            val profile = Robolectric.buildActivity(MagazineProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            waitFor { profile.findViewById<TextView>(R.id.issue_name).text.isNotEmpty() }
            return profile
        }
        // the publication's latest issue, and the story's issue
        assertEquals("June 2026", openResult("planet").findViewById<TextView>(R.id.issue_name).text.toString())
        assertEquals("May 2026", openResult("votes").findViewById<TextView>(R.id.issue_name).text.toString())
    }
}
