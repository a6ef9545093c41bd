/*
 * Replaces the base grid's page source with a publication search in the current newsstand,
 * narrowed by language and category. The base class still does the paging, and a filter change
 * restarts it from page one.
 */
package app.core.base.common.presentation.issue.presenter

import app.configuration.ConfigurationRepository
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.modules.base.core.presentation.issue.model.IssueView
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.navigation.AppNavigator
import app.shared.base.common.presentation.issue.view.IssueFilterPresenter
import app.shared.base.common.presentation.issue.view.IssueListView
import com.calnovo.baseapplication.common.presentation.common.model.mapping.NewsstandsConverter
import com.calnovo.baseapplication.common.presentation.issue.model.FilterOption
import com.calnovo.baseapplication.common.presentation.issue.model.FilterType

/**
 * The latest issues of a category's publications, narrowed by the chosen language.
 */
class CategoryIssueListPresenter(
    view: IssueListView,
    navigator: AppNavigator,
    newsstandsApiRepository: NewsstandsApiRepository,
    libraryDao: LibraryDao,
    converter: NewsstandsConverter,
    private val configurationRepository: ConfigurationRepository,
    coroutineDispatchers: CoroutineDispatchers
) : IssueListPresenter(view, navigator, newsstandsApiRepository, libraryDao, converter, coroutineDispatchers),
    IssueFilterPresenter {

    /**
     * Parsed to an Int on each load; null or non-numeric text sends no category.
     */
    var categoryId: String? = null

    /** A newsstand of many publications, rather than one publication's app. */
    val isCalnovoProject: Boolean get() = configurationRepository.publicationId.isNullOrEmpty()

    override val filterTypes = listOf(FilterType.Language)

    override var filterOptions: List<FilterOption> = emptyList()

    /**
     * Stores the new options, then refresh clears the loaded issues and reloads page 1 with them.
     */
    override fun onFiltersChanged(options: List<FilterOption>) {
        filterOptions = options
        refresh()
    }

    /**
     * Publications without a latest issue are dropped, so a page can come back shorter than
     * pageSize, which the base class takes as the last page. With no newsstand chosen, cydenexId
     * throws and the load goes to onError.
     */
    override suspend fun loadPage(page: Int, pageSize: Int): List<IssueView> = newsstandsApiRepository.searchPublications(
        cydenexId(), page, pageSize, null, null,
        filterOptions.firstOrNull { it.type == FilterType.Language }?.value?.id, categoryId?.toIntOrNull()
    ).mapNotNull { found ->
        found.latestIssue?.let { IssueView(it.id, found.id, it.name, it.coverImage, found.name) }
    }
}
