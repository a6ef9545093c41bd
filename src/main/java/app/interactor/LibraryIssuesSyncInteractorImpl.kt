/*
 * Fetches one page of library issues from the remote API and mirrors each into the local library
 * table, but only for a logged-in user. Each issue takes one of three paths. A checkout that is
 * not checked out loses its row and any downloaded copy. A non-archived issue has its row
 * replaced. An archived issue has its row replaced and its download deleted. The result is true
 * only when the fetched page held 100 or more issues.
 */
package app.interactor

import app.remote.dto.resource.EntitlementStatus
import app.remote.dto.resource.LibraryIssue
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.database.LibraryDao
import app.reader.IssueManager
import app.user.UserManagerRepository
import com.calnovo.baseapplication.common.data.database.mapper.mapping.mapLibraryIssueItemDto
import com.calnovo.common.domain.exception.CalnovoException
import kotlinx.coroutines.CancellationException

class LibraryIssuesSyncInteractorImpl(
        private val newsstandsApiRepository: NewsstandsApiRepository,
        private val newsstandsDatabaseRepository: LibraryDao,
        private val sdkRepository: IssueManager,
        private val userManagerRepository: UserManagerRepository
) : LibraryIssuesSync {
    @Throws(CalnovoException::class)
    override suspend fun syncLibraryIssues(page: Int, lastUpdate: Long?, limit: Int, accountType: String?): Boolean {
        // With no current Cydenex stored, its id falls back to 0. lastUpdate is sent as its
        // decimal string, or null when absent.
        val libraryIssues = newsstandsApiRepository.getLibraryIssues(newsstandsDatabaseRepository.getCurrentCydenex()?.id ?: 0, userManagerRepository.getUserId(), page, lastUpdate?.toString())
        // An empty page returns false without touching the database.
        if (libraryIssues.isEmpty()) {
            return false
        }
        return updateDB(libraryIssues)
    }

    private suspend fun updateDB(issues: List<LibraryIssue>): Boolean {
        if (!userManagerRepository.isUserLogged()) {
            // Logged-out users skip every write, yet the result still follows page size: 100
            // issues give true, 99 give false.
            return issues.size >= 100
        }

        // Per-issue results are not folded into the return value. An exception thrown outside the
        // archived branch ends the loop for the remaining issues.
        issues.forEach { issue ->
            updateLibraryIssueDB(issue)
        }
        return issues.size >= 100
    }

    private suspend fun updateLibraryIssueDB(issue: LibraryIssue): Boolean {
        val checkout = issue.checkout
        // Only issues flagged as checkouts that also carry a checkout record take this path. A
        // null or false isCheckedOut counts as returned, so the issue is removed.
        if (checkout != null && issue.isCheckout) {
            val isCheckedOut = checkout.isCheckedOut
            if (isCheckedOut == null || !isCheckedOut) {
                return removeLibraryIssue(issue)
            }
        }
        return when {
            // A null entitlement or status counts as not archived. The remote status is compared
            // as an integer against the enum's ordinal position.
            issue.entitlement?.status != EntitlementStatus.ARCHIVED.ordinal -> {
                val libId = mapLibraryIssueItemDto(issue)
                // Deleting by issueId first makes the insert replace any earlier row for the same
                // issue.
                newsstandsDatabaseRepository.deleteLibraryIssues(listOf(libId.issueId))
                val numRowsInserted = newsstandsDatabaseRepository.insertOrUpdateLibraryIssue(libId)
                numRowsInserted
            }
            else -> {
                // Archived: kept as an archived row (see mapLibraryIssueItemDto) and the download
                // dropped; on failure clear the issue's bookmarks
                var isDeleted = true
                try {
                    newsstandsDatabaseRepository.deleteLibraryIssues(listOf(issue.id))
                    newsstandsDatabaseRepository.insertOrUpdateLibraryIssue(mapLibraryIssueItemDto(issue))
                    isDeleted = sdkRepository.deleteIssue(issue.id, true)
                } catch (e: Exception) {
                    // A cancelled sync stops here; if either step above throws, the issue's
                    // bookmarks are cleared and the sync of this issue reports a failure.
                    if (e is CancellationException) throw e
                    removeBookmarks(issue.publication?.id ?: 0, issue.id)
                    isDeleted = false
                }
                isDeleted
            }
        }
    }

    private suspend fun removeLibraryIssue(libraryIssue: LibraryIssue): Boolean {
        val publicationId = libraryIssue.publication?.id ?: 0
        val issueId = libraryIssue.id

        val removedId = newsstandsDatabaseRepository.removeLibraryIssue(
                publicationId,
                issueId
        )
        return deleteDownloadedIssue(removedId, issueId)
    }

    private suspend fun deleteDownloadedIssue(removedId: Boolean, issueId: Int) = when {
        // When no row was removed, there is nothing downloaded to clean up, and this reports
        // success.
        !removedId -> true
        else -> {
            val issueInformation = sdkRepository.getIssueInformation(issueId)
            when {
                // Without stored issue information there is no download to delete, which also
                // counts as success.
                issueInformation == null -> true
                else -> sdkRepository.deleteIssues(arrayListOf(issueId), true)
            }
        }
    }

    private suspend fun removeBookmarks(publicationId: Int, issueId: Int) {
        // Story and PDF bookmarks are both matched on publication and issue id. Publication id 0
        // is used when the issue has no publication.
        val storiesList = sdkRepository.getStoryBookmarks().filter { bookmark ->
            bookmark.publicationId == publicationId && bookmark.issueId == issueId
        }
        sdkRepository.deleteStoryBookmarks(
                storiesList
        )
        val pages = sdkRepository.getPdfBookmarks().filter { bookmark ->
            bookmark.publicationId == publicationId &&
                    bookmark.issueId == issueId
        }
        sdkRepository.deletePdfBookmarks(
                pages
        )
    }
}
