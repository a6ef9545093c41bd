package app.search.view.categories

import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.navigation.AppNavigatorImpl
import app.search.view.SearchListFragment
import app.toc.model.Category

fun newInstanceOfCategoriesFragment() = CategoriesFragment()

/** Loads the categories again, as the Search tab asks after a store change. */
class CategoriesPresenter(private val view: CategoriesFragment) {
    // Reloading also cancels any load still in progress.
    fun loadCategories() = view.reload()
}

/**
 * The Search tab's categories; a tap opens the category's issue list.
 */
class CategoriesFragment : SearchListFragment<Category>() {

    /**
     * Built with the fragment, so it is non-null unless a caller replaces it.
     */
    var injectedPresenter: CategoriesPresenter? = CategoriesPresenter(this)

    override suspend fun load(api: NewsstandsApiRepository, cydenexId: Int) = api.getCategories(cydenexId)

    /**
     * A category with a null name shows as an empty row.
     */
    override fun textOf(item: Category) = item.name.orEmpty()

    /**
     * A null name opens the issue list with an empty title.
     */
    override fun onItemClicked(item: Category) =
        AppNavigatorImpl(requireActivity()).navigateToCategoryIssueList(item.id, item.name.orEmpty())
}
