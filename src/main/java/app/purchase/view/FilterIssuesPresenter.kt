/*
 * Holds one choice per filter type, loads the values each type can take and passes the narrowing
 * choices to a registered listener. filterOptions starts from the view's restored choices, so the
 * view must answer getRestoredOptions while this presenter is built. loadData fills available;
 * until it succeeds, opening a type offers only its "all" entry. Selecting, resetting and loading
 * each redraw the choices through updateFilters, and only onApplyFilters reaches the listener.
 */
package app.purchase.view

import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.resources.ResourcesRepository
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.issue.model.FilterOption
import com.calnovo.baseapplication.common.presentation.issue.model.FilterOption.FilterValue
import com.calnovo.baseapplication.common.presentation.issue.model.FilterType
import com.calnovo.baseapplication.common.presentation.issue.view.event.OnFilterChangedListener

/**
 * The filter dialog: one choice per filter type (all, or one of the values the backend offers:
 * its categories, the languages of its publications); applying hands the narrowing choices on.
 */
class FilterIssuesPresenter(
    private val view: FilterIssuesView,
    types: List<FilterType>?,
    private val newsstandsApiRepository: NewsstandsApiRepository,
    private val libraryDao: LibraryDao,
    private val resourcesRepository: ResourcesRepository,
    private val coroutineDispatchers: CoroutineDispatchers
) : BasePresenter() {

    /**
     * A null list means every FilterType.
     */
    private val types = types ?: FilterType.values().toList()
    private var available = mapOf<FilterType, List<FilterOption>>()
    private var listener: OnFilterChangedListener? = null

    /**
     * A restored choice is used for a type when present, and restored choices for types not in
     * types are dropped. For example, restored [Language=en] with types Category and Language
     * gives [Category=all, Language=en].
     */
    var filterOptions: List<FilterOption> = this.types.map { type ->
        view.getRestoredOptions()?.firstOrNull { it.type == type } ?: all(type)
    }
        private set

    fun loadData() = runTask({
        // With no current record, both lists hold only "all" and no backend call is made.
        val cydenexId = libraryDao.getCurrentCydenex()?.id
        types.associateWith { type ->
            listOf(all(type)) + when (type) {
                FilterType.Category -> cydenexId?.let { newsstandsApiRepository.getCategories(it) }.orEmpty()
                    .map { FilterOption(type, FilterValue(it.id.toString(), it.name.orEmpty())) }
                // Language values are the distinct non-null codes of the publications returned,
                // with each code used as both id and label.
                FilterType.Language -> cydenexId?.let { newsstandsApiRepository.searchPublications(it, 1, 100, null, null, null, null) }
                    .orEmpty().mapNotNull { it.languageCode }.distinct().map { FilterOption(type, FilterValue(it, it)) }
            }
        }
    }, onSuccess = {
        available = it
        view.updateFilters(filterOptions)
    }, coroutineDispatchers = coroutineDispatchers)

    fun openFilterOptions(option: FilterOption) =
        view.showFilterOptions(option, available[option.type] ?: listOf(all(option.type)))

    fun onFilterSelected(option: FilterOption) {
        // Replaces the choice of the same type; an option whose type is not in the list changes
        // nothing.
        filterOptions = filterOptions.map { if (it.type == option.type) option else it }
        view.updateFilters(filterOptions)
    }

    fun onResetFilters() {
        filterOptions = types.map { all(it) }
        view.updateFilters(filterOptions)
    }

    fun onApplyFilters() {
        // "All" entries have a null id and are dropped, so Category=Sports with Language=all sends
        // one option. Without a listener nothing happens.
        listener?.onFiltersChanged(filterOptions.filter { it.value.id != null })
    }

    fun registerOnFilterChangedListener(listener: OnFilterChangedListener) {
        this.listener = listener
    }

    fun unregisterOnFilterChangedListener() {
        listener = null
    }

    /**
     * The null id marks "all" as no narrowing.
     */
    private fun all(type: FilterType) = FilterOption(type, FilterValue(null, resourcesRepository.getString(R.string.filter_all)))
}
