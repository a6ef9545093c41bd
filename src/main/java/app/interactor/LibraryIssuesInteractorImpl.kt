/*
 * Builds the library's issue lists by converting stored issue rows and marking each one downloaded
 * or not from the SDK's issue information. fetchIssues emits the stored list first and, when
 * refresh is requested and the device is connected, a second list from the loader. Both it and
 * getIssueItem fetch the SDK information once per call and pass it into toIssueItemsList. The
 * class also relays the sort preference and removes hidden or revoked issues from both the
 * database and the SDK.
 */
package app.interactor

import com.calnovo.baseapplication.common.data.database.mapper.CydenexDatabaseConverter
import com.calnovo.baseapplication.common.data.database.model.LibraryIssueTable
import com.calnovo.sdk.domain.model.external.IssueInformation
import com.calnovo.sdk.domain.repository.ConnectivityRepository
import app.database.LibraryDao
import app.library.model.DownloadStatus
import app.library.model.LibraryIssueItem
import app.library.model.SortType
import app.library.preferences.LibrarySortPreferences
import app.reader.IssueManager
import app.remote.dto.resource.EntitlementStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LibraryIssuesInteractorImpl(
    private val libraryIssuesLoaderInteractor: LibraryIssuesLoaderInteractor,
    private val libraryConfigurationRepository: LibrarySortPreferences,
    private val newsstandsDatabaseRepository: LibraryDao,
    private val connectionRepository: ConnectivityRepository,
    private val calnovoSdkRepository: IssueManager
) : LibraryIssueRepository {

    override suspend fun fetchIssues(
        refresh: Boolean
    ): Flow<List<LibraryIssueItem>> = flow {
        val issuesInformation = calnovoSdkRepository.getIssuesInformation()
        val issuesInDb = newsstandsDatabaseRepository.getActiveLibraryIssues()
        val issuesInfoInDb = issuesInDb.toIssueItemsList(issuesInformation)

        // An empty stored list is not emitted, so with no stored issues and no refresh the flow
        // completes without emitting anything.
        if (issuesInfoInDb.isNotEmpty()) {
            emit(issuesInfoInDb)
        }

        // The second emission replaces the cached one, and without refresh the database list is
        // the only result.
        if (connectionRepository.isConnected() && refresh) {
            val issuesFromEndpoint = libraryIssuesLoaderInteractor.loadLibraryIssues()
            val issuesInfoFromEndpoint = issuesFromEndpoint.toIssueItemsList(issuesInformation)
            emit(issuesInfoFromEndpoint)
        }
    }

    override suspend fun getIssueItem(issueId: Int, publicationId: Int): LibraryIssueItem? {
        // The DAO takes publicationId before issueId, the reverse of this method's parameters.
        val issue = newsstandsDatabaseRepository.getLibraryIssueBy(publicationId, issueId) ?: return null
        val issuesInformation = calnovoSdkRepository.getIssuesInformation()
        return listOf(issue).toIssueItemsList(issuesInformation).firstOrNull()
    }

    override fun getSortTypeFilter(): SortType = libraryConfigurationRepository.getLibrarySortType()

    override fun saveSortTypeFilter(sorting: SortType) {
        libraryConfigurationRepository.saveMyLibrarySortType(sorting)
    }

    /**
     * Items are mutated in place and returned; an item that matches no SDK entry keeps whatever
     * status and size the converter gave it.
     */
    suspend fun List<LibraryIssueTable>.toIssueItemsList(issuesInformation: List<IssueInformation>):
            List<LibraryIssueItem> {
        val libraryIssueItems = CydenexDatabaseConverter.convertLibraryIssueTableToPresentationObject(this)
        issuesInformation.forEach {
            // A match needs both issueId and publicationId, since one issueId alone may match
            // items from different publications.
            val filteredLibraryIssues =
                libraryIssueItems.filter { libraryIssue ->
                    it.issueId == libraryIssue.issueId &&
                            it.publicationId == libraryIssue.publicationId
                }

            filteredLibraryIssues.forEach { libraryIssueItem ->
                if (it.isFullDownloaded()) {
                    // File size in bytes converted to megabytes
                    val totalSize = (calnovoSdkRepository.getIssueFileSize(it.issueId) ?: 0L) / 1024f / 1024f
                    libraryIssueItem.size = totalSize.toLong()
                    libraryIssueItem.downloadStatus = DownloadStatus.Downloaded
                } else {
                    libraryIssueItem.downloadStatus = DownloadStatus.NotDownloaded
                }
            }
        }
        return libraryIssueItems
    }

    override suspend fun updateHiddenIssues(): List<LibraryIssueTable> {
        val hiddenIssues = newsstandsDatabaseRepository.getHiddenIssues()
        // Rows are deleted by the enum's ordinal, so reordering the EntitlementStatus constants
        // changes which rows this removes.
        val deleteStatus = EntitlementStatus.ARCHIVED.ordinal
        newsstandsDatabaseRepository.deleteIssuesBy(deleteStatus)
        // The hidden list is read before the delete so its ids can still go to the SDK and be
        // returned to the caller.
        calnovoSdkRepository.deleteIssues(hiddenIssues.map { it.issueId }, true)
        return hiddenIssues
    }

    override suspend fun updateRevokedIssues(): List<LibraryIssueTable> {
        val revokedIssues = newsstandsDatabaseRepository.getRevokedIssues()
        val deleteStatus = EntitlementStatus.REVOKED.ordinal
        newsstandsDatabaseRepository.deleteIssuesBy(deleteStatus)
        // Same order as updateHiddenIssues: the revoked rows are read first, then deleted by
        // status, then their ids are removed from the SDK.
        calnovoSdkRepository.deleteIssues(revokedIssues.map { it.issueId }, true)
        return revokedIssues
    }
}
