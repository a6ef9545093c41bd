package app.search.view.results

import android.os.Bundle
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.search.view.SearchListFragment

private const val EXTRA_QUERY = "EXTRA_QUERY"
private const val PAGE_LIMIT = 20

fun newInstanceOfSearchResultsFragment(query: String) = SearchResultsFragment().apply {
    arguments = Bundle().apply { putString(EXTRA_QUERY, query) }
}

/**
 * The results of a search: the publications whose names match, then the matching stories.
 */
class SearchResultsFragment : SearchListFragment<SearchResultsFragment.Result>() {

    class Result(val text: String, val publicationId: Int, val issueId: Int?)

    private val query: String? get() = arguments?.getString(EXTRA_QUERY)

    fun updateSearchQuery(query: String) {
        arguments = (arguments ?: Bundle()).apply { putString(EXTRA_QUERY, query) }
    }

    fun performSearch(query: String) {
        updateSearchQuery(query)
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

    override fun onItemClicked(item: Result) {
        // the issue profile of the result's issue
        startActivity(android.content.Intent().setClassName(requireContext(),
            "com.calnovo.baseapplication.common.presentation.issue.view.activity.MagazineProfileActivity")
            .putExtra("publication_id", item.publicationId).putExtra("ISSUE_ID", item.issueId ?: -1))
    }
}
