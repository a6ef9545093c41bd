package app.interactor

import app.modules.base.core.presentation.issue.model.IssueView
/**
 * The recommendation service: issues recommended to the reader (for a publication, or in
 * general), and the clicks it learns from.
 */
interface RecommendationsInteractor {
    /**
     * Tells whether the recommendation service is switched on.
     */
    fun getAreRecommendationsEnabled(): Boolean
    /**
     * A null publicationId asks for general recommendations instead of ones for a single
     * publication.
     */
    suspend fun getRecommendations(publicationId: Int?, limit: Int, pageIndex: Int, scenarioId: String): List<IssueView>
    /**
     * recId defaults to null when the click carries no recommendation id.
     */
    suspend fun trackRecClickEvent(scenarioId: String?, publicationId: Int, recId: Int? = null)
    suspend fun trackViewEvent(publicationId: Int)
    suspend fun trackReadEvent(publicationId: Int, issueId: Int)
    suspend fun trackBuyInitEvent(publicationId: Int, issueId: Int?, productType: Int)
    suspend fun trackShowRecommendActionEvent(scenarioId: String, publicationIds: List<Int>)
}
