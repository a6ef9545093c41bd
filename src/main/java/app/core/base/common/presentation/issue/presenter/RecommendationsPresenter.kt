/*
 * Fills the base grid from the recommendation interactor instead of the newsstand API, and reports
 * a click on a recommended issue under the same scenario.
 */
package app.core.base.common.presentation.issue.presenter

import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.RecommendationsInteractor
import app.modules.base.core.presentation.issue.model.IssueView
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.navigation.AppNavigator
import app.shared.base.common.presentation.issue.view.IssueListView
import com.calnovo.baseapplication.common.presentation.common.model.mapping.NewsstandsConverter

/**
 * The issues the recommendation service recommends to the reader.
 */
class RecommendationsPresenter(
    view: IssueListView,
    navigator: AppNavigator,
    newsstandsApiRepository: NewsstandsApiRepository,
    libraryDao: LibraryDao,
    converter: NewsstandsConverter,
    private val recommendationsInteractor: RecommendationsInteractor,
    private val coroutineDispatchers: CoroutineDispatchers
) : IssueListPresenter(view, navigator, newsstandsApiRepository, libraryDao, converter, coroutineDispatchers) {

    /**
     * The list identifier and filters play no part here; the interactor takes pageSize before
     * page.
     */
    override suspend fun loadPage(page: Int, pageSize: Int): List<IssueView> =
        recommendationsInteractor.getRecommendations(null, pageSize, page, SCENARIO_ID)

    /**
     * A null source falls back to the scenario id; no success or error handler is given to this
     * task.
     */
    fun recClickEvent(source: String?, publicationId: Int, issueId: Int?) = runTask(
        { recommendationsInteractor.trackRecClickEvent(source ?: SCENARIO_ID, publicationId) },
        coroutineDispatchers = coroutineDispatchers
    )

    companion object {
        // Scenario id sent with every recommendation request and used as the default click source.
        private const val SCENARIO_ID = "A_MAIN_RECO"
    }
}
