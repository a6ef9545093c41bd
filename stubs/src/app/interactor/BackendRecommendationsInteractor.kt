// Stands in for the recommendation service (Yusp), which can't be had here: recommendations are the
// backend's "recommended" list of the current newsstand, and clicks are kept in memory.
package app.interactor

import app.configuration.ConfigurationRepository
import app.database.LibraryDao
import app.modules.base.core.presentation.issue.model.IssueView
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import com.calnovo.baseapplication.common.presentation.common.model.mapping.NewsstandsConverter

class BackendRecommendationsInteractor(
    private val newsstandsApiRepository: NewsstandsApiRepository,
    private val libraryDao: LibraryDao,
    private val configurationRepository: ConfigurationRepository
) : RecommendationsInteractor {

    val clicks = mutableListOf<Pair<String?, Int>>()

    override fun getAreRecommendationsEnabled() = configurationRepository.isRecommendationsEnabled()

    override suspend fun getRecommendations(publicationId: Int?, limit: Int, pageIndex: Int, scenarioId: String): List<IssueView> {
        val cydenexId = libraryDao.getCurrentCydenex()?.id ?: return emptyList()
        return NewsstandsConverter().transformCompactIssueList(
            newsstandsApiRepository.getCompactList(cydenexId, "recommended", pageIndex, limit).items
        ).filter { it.publicationId != publicationId }
    }

    /** The other events the service learns from: views, reads, purchases begun and lists shown. */
    val events = mutableListOf<String>()

    override suspend fun trackRecClickEvent(scenarioId: String?, publicationId: Int, recId: Int?) {
        clicks.add(scenarioId to publicationId)
    }

    override suspend fun trackViewEvent(publicationId: Int) { events.add("view $publicationId") }

    override suspend fun trackReadEvent(publicationId: Int, issueId: Int) { events.add("read $publicationId/$issueId") }

    override suspend fun trackBuyInitEvent(publicationId: Int, issueId: Int?, productType: Int) {
        events.add("buy $publicationId/$issueId/$productType")
    }

    override suspend fun trackShowRecommendActionEvent(scenarioId: String, publicationIds: List<Int>) {
        events.add("show $scenarioId $publicationIds")
    }
}
