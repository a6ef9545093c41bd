/*
 * Gathers the whole library by asking the newsstand API for pages 1, 2, 3 and onward for the
 * stored newsstand and the current user. Each item is mapped into a library row, and the loop
 * stops at the first empty page.
 */
package app.interactor

import app.database.LibraryDao
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.user.UserManagerRepository
import com.calnovo.baseapplication.common.data.database.mapper.mapping.mapLibraryIssueItemDto
import com.calnovo.baseapplication.common.data.database.model.LibraryIssueTable

/**
 * Reads every page of the signed-in user's library in the stored newsstand, until an empty page.
 */
class LibraryIssuesLoaderInteractorImpl(
    private val newsstandsApiRepository: NewsstandsApiRepository,
    private val newsstandsDatabaseRepository: LibraryDao,
    private val userManagerRepository: UserManagerRepository
) : LibraryIssuesLoaderInteractor {

    override suspend fun loadLibraryIssues(): List<LibraryIssueTable> {
        // When no newsstand is stored, the id falls back to 0, and that 0 is still sent to the
        // API.
        val cydenexId = newsstandsDatabaseRepository.getCurrentCydenex()?.id ?: 0
        val issues = mutableListOf<LibraryIssueTable>()
        var page = 1
        do {
            // page++ sends the current number and then advances it, so calls go 1, 2, 3. The empty
            // page that ends the loop adds nothing to the list.
            val libraryIssues = newsstandsApiRepository.getLibraryIssues(cydenexId, userManagerRepository.getUserId(), page++, null)
            libraryIssues.mapTo(issues) { mapLibraryIssueItemDto(it) }
        } while (libraryIssues.isNotEmpty())
        return issues
    }
}
