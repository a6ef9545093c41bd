package app.search.view

/**
 * What the search presenter asks of the Search tab.
 */
interface SearchFragmentView {
    /**
     * clearSearch says whether the current query is cleared as the categories show.
     */
    fun showCategories(clearSearch: Boolean)

    fun showEmptyView()

    fun trackScreen(vararg params: String)
}
