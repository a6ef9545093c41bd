package app.interactor

import app.library.model.LibraryIssueItem
import app.library.model.SortType
import com.calnovo.baseapplication.common.data.database.model.LibraryIssueTable
import kotlinx.coroutines.flow.Flow

/**
 * Library issue source; fetchIssues returns a flow, so callers should collect it for updates.
 */
interface LibraryIssueRepository {
    /**
     * Get issues.
     * @param refresh whether to force a refresh.
     * @return a flow of list of LibraryIssueItem
     */
    suspend fun fetchIssues(refresh: Boolean): Flow<List<LibraryIssueItem>>

    /**
     * Both update calls return the affected issue rows.
     */
    suspend fun updateHiddenIssues(): List<LibraryIssueTable>
    suspend fun updateRevokedIssues(): List<LibraryIssueTable>

    /**
     * Gives null if the issue is not in the library.
     */
    suspend fun getIssueItem(issueId: Int, publicationId: Int): LibraryIssueItem?

    /**
     * Set the value of sort type currently selected.
     * @param sortType to be persisted selected.
     */
    fun saveSortTypeFilter(sortType: SortType)

    /**
     * @return the value of sort type persisted.
     */
    fun getSortTypeFilter(): SortType
}
