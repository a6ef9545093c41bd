package app.interactor

import com.calnovo.baseapplication.common.data.database.model.LibraryIssueTable

/**
 * Loads the user's library issues from the backend, as library rows.
 */
interface LibraryIssuesLoaderInteractor {
    /**
     * The whole library in one list, gathered from every page the backend returns.
     */
    suspend fun loadLibraryIssues(): List<LibraryIssueTable>
}
