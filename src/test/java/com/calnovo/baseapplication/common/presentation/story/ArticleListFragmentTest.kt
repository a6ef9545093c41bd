/*
 * Hosts ArticleListFragment and checks that the featured stories loaded from the backend appear
 * with their other texts, then that tapping the first story starts the reader with article 1000 of
 * issue 100.
 */
package com.calnovo.baseapplication.common.presentation.story

import androidx.recyclerview.widget.RecyclerView
import app.calnovo.data.repository.BackendRule
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.storefront.host
import com.calnovo.baseapplication.common.presentation.storefront.texts
import com.calnovo.baseapplication.common.presentation.storefront.waitFor
import com.calnovo.baseapplication.common.presentation.story.view.fragment.ArticleListFragment
import com.calnovo.sdk.domain.model.external.PreviewArticleInformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArticleListFragmentTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun showsFeaturedArticlesAndOpensOneInTheReader() {
        val fragment = ArticleListFragment.newInstance(false)
        host(fragment)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The list fills in only after the backend answers, so the test waits until the story
        // title is laid out.
        waitFor { texts(list).contains("Votes counted") }
        assertTrue(texts(list).containsAll(listOf("Daily Planet - May 2026", "Politics")))

        list.getChildAt(0).performClick()
        // The reader start is recorded on the application and may come after the tap returns,
        // hence the wait before reading it.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getParcelableExtra<PreviewArticleInformation>("EXTRA_PREVIEW_ARTICLE_INFORMATION")!!.run {
            assertEquals(100, issueId)
            assertEquals(1000, id)
        }
    }
}
