/*
 * Runs the base grid's paging over one publication's issues, with the list identifier as the
 * publication and classification choosing the issue type sent to the backend.
 */
package app.core.base.common.presentation.issue.presenter

import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.modules.base.core.presentation.issue.model.IssueView
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.navigation.AppNavigator
import app.shared.base.common.presentation.issue.view.IssueListView
import com.calnovo.baseapplication.common.presentation.common.model.mapping.NewsstandsConverter

/**
 * A publication's issues (its id is the list identifier): back issues (classification 0) or
 * special issues (1).
 */
class PublicationIssueListPresenter(
    view: IssueListView,
    navigator: AppNavigator,
    newsstandsApiRepository: NewsstandsApiRepository,
    libraryDao: LibraryDao,
    converter: NewsstandsConverter,
    coroutineDispatchers: CoroutineDispatchers
) : IssueListPresenter(view, navigator, newsstandsApiRepository, libraryDao, converter, coroutineDispatchers) {

    /**
     * Because loadPage adds one, 0 asks for type 1 and 1 asks for type 2. Set it before the first
     * page, since a later change affects only pages loaded after it.
     */
    private var classification = 0

    fun setClassification(classification: Int) {
        this.classification = classification
    }

    // the backend's issue types: 1 regular, 2 special
    override suspend fun loadPage(page: Int, pageSize: Int): List<IssueView> = converter.transformPublicationIssueList(
        newsstandsApiRepository.getPublicationIssues(cydenexId(), publicationListIdentifier, classification + 1, page, pageSize)
    )
}
