package app.search.view

import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.calnovo.data.repository.BackendRule
import app.search.view.categories.CategoriesFragment
import app.search.view.results.SearchResultsFragment
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeActivity
import com.calnovo.baseapplication.common.presentation.home.view.activity.HomeTabsAdapter
import com.calnovo.baseapplication.common.presentation.storefront.chooseNewsstand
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

    @Test
    fun categoriesFirstShortQueriesDoNotSearchSystemSearchesAreKeptUntilCleared() {
        chooseNewsstand()
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        home.findViewById<View>(R.id.menu_search).performClick()
        val search = (home.findViewById<ViewPager>(R.id.viewpager).adapter as HomeTabsAdapter)
            .getFragment(HomeTabsAdapter.FragmentKey.Search) as SearchFragment
        val shown = { search.childFragmentManager.findFragmentById(R.id.search_fragment_container)!! }
        val list = { texts(shown().requireView().findViewById<RecyclerView>(R.id.search_list)) }
        waitFor { shown() is CategoriesFragment && list().isNotEmpty() }
        assertEquals(listOf("Cooking", "News", "Science"), list())

        search.performSearch("p")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown() is CategoriesFragment)

        controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "planet"))
        waitFor { shown() is SearchResultsFragment && list().isNotEmpty() }
        assertEquals("Daily Planet", list().first())
        val suggestions = Uri.parse("content://com.audiencemedia.app286.search/suggestions")
        val saved = { home.contentResolver.query(suggestions, arrayOf("query"), null, null, null)!!.use { c -> List(c.count) { c.moveToNext(); c.getString(0) } } }
        waitFor { saved().isNotEmpty() }
        assertEquals(listOf("planet"), saved())

        home.recentSearchRepository.clearRecentSearchHistory()
        assertEquals(emptyList<String>(), saved())
    }
}
