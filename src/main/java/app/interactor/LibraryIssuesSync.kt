package app.interactor

/**
 * Brings the user's library from the backend into the local store, one page at a time.
 */
interface LibraryIssuesSync {
    /**
     * @return true when a full page came back, so the next page should be fetched.
     */
    suspend fun syncLibraryIssues(page: Int, lastUpdate: Long?, limit: Int, accountType: String?): Boolean
}
