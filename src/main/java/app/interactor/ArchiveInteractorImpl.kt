package app.interactor

import app.database.LibraryDao
import app.library.model.LibraryIssueItem
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.remote.dto.resource.ArchivedItem
import app.user.UserManagerRepository

/**
 * Archives library issues of the signed-in user, or brings them back, on the backend (v2/archive),
 * then keeps that state on the device as synchronized with it. A failed request changes nothing.
 */
class ArchiveInteractorImpl(
    private val newsstandsApiRepository: NewsstandsApiRepository,
    private val libraryDao: LibraryDao,
    private val userManagerRepository: UserManagerRepository
) {
    suspend fun changeArchivedState(issues: List<LibraryIssueItem>, archived: Boolean) {
        val items = issues.map { ArchivedItem(userManagerRepository.getUserId(), it.issueId) }
        // Runs before any local update, so a thrown failure leaves every issue as it was; an empty
        // list still sends the request.
        if (archived) newsstandsApiRepository.putArchived(items) else newsstandsApiRepository.deleteArchived(items)
        issues.forEach { libraryDao.updateEntitlementArchivedState(it.publicationId, it.issueId, archived, true) }
    }
}
