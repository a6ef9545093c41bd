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

    override suspend fun trackRecClickEvent(scenarioId: String?, publicationId: Int) {
        clicks.add(scenarioId to publicationId)
    }
}
