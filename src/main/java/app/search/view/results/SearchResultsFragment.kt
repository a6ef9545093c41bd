/*
 * Shows search results for a query held in the fragment's arguments, so the query survives
 * recreation of the fragment. performSearch stores a new query and then reloads through the base
 * class. load runs a publication search (page 1, up to PAGE_LIMIT) and then a story search, maps
 * both to Result rows and puts the publications first. A tap opens the issue detail screen.
 */
package app.search.view.results

import android.os.Bundle
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.modules.base.core.presentation.issue.model.IssueView
import app.navigation.AppNavigatorImpl
import app.search.view.SearchListFragment
import com.app.core.navigation.extras.IssueDetailExtras
import com.audiencemedia.app286.R

private const val EXTRA_QUERY = "EXTRA_QUERY"
/**
 * The publication search asks for page 1 with at most this many results; the story search takes no
 * limit.
 */
private const val PAGE_LIMIT = 20

fun newInstanceOfSearchResultsFragment(query: String) = SearchResultsFragment().apply {
    arguments = Bundle().apply { putString(EXTRA_QUERY, query) }
}

/**
 * The results of a search: the publications whose names match, then the matching stories.
 */
class SearchResultsFragment : SearchListFragment<SearchResultsFragment.Result>() {

    class Result(val text: String, val publicationId: Int, val issueId: Int?)

    /**
     * Null when no query was stored; it is passed to both searches as it is.
     */
    private val query: String? get() = arguments?.getString(EXTRA_QUERY)

    fun updateSearchQuery(query: String) {
        /**
         * Reuses the existing Bundle, so any other arguments stay put.
         */
        arguments = (arguments ?: Bundle()).apply { putString(EXTRA_QUERY, query) }
    }

    fun performSearch(query: String) {
        updateSearchQuery(query)
        // Runs the new query at once; reload cancels a search that is still running.
        reload()
    }

    override suspend fun load(api: NewsstandsApiRepository, cydenexId: Int): List<Result> {
        val publications = api.searchPublications(cydenexId, 1, PAGE_LIMIT, query, null, null, null)
            .map { Result(it.name.orEmpty(), it.id, it.latestIssue?.id) }
        val stories = api.searchStories(cydenexId, query)
            .map { Result("${it.title.orEmpty()} (${it.publicationName.orEmpty()}, ${it.issueName.orEmpty()})", it.publicationId, it.issueId) }
        return publications + stories
    }

    override fun textOf(item: Result) = item.text

    override val saysNoResults = true

    override fun onItemClicked(item: Result) {
        // the issue profile of the result's issue (the publication's latest one when it has none), opened as the home screen does
        val issue = item.issueId?.let { "EXTRA_ISSUE_VIEW" to IssueView(it, item.publicationId) } ?: ("EXTRA_PUBLICATION_IDENTIFIER" to item.publicationId)
        AppNavigatorImpl(requireActivity()).navigateToIssueDetail(item.publicationId,
            IssueDetailExtras(issue, "EXTRA_AN_EVENT_OPEN_ISSUE_SOURCE_SCREEN_VALUE" to getString(R.string.an_search)))
    }
}
