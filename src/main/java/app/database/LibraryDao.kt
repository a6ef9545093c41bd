package app.database

import app.toc.model.Category
import app.toc.model.Cydenex
import com.calnovo.baseapplication.common.data.database.model.CategoryTable
import com.calnovo.baseapplication.common.data.database.model.LanguageTable
import com.calnovo.baseapplication.common.data.database.model.LibraryIssueTable
import java.sql.SQLException

/**
 * Data access object to handle the [LibraryIssueTable], [CategoryTable], [LanguageTable] and [Cydenex] entries.
 */
interface LibraryDao {

    /**
     * Allow insert, update of [LibraryIssueTable] database entry.
     *
     * @param libraryIssue representing the entity to insert or update.
     * @return whether the entry has been inserted or updated.
     */
    suspend fun insertOrUpdateLibraryIssue(libraryIssue: LibraryIssueTable): Boolean

    /**
     * Recover a [List] of [LibraryIssueTable] by the current logged in user.
     *
     * @return a[List] of [LibraryIssueTable].
     */
    suspend fun getLibraryIssues(): List<LibraryIssueTable>

    /**
     * Recover a [List] of the hidden [LibraryIssueTable] by the current logged in user.
     *
     * @return a[List] of [LibraryIssueTable].
     */
    @Throws(SQLException::class)
    suspend fun getHiddenIssues(): List<LibraryIssueTable>

    /**
     * Recover a [List] of the active [LibraryIssueTable] by the current logged in user.
     *
     * @return a[List] of [LibraryIssueTable].
     */
    suspend fun getActiveLibraryIssues(): List<LibraryIssueTable>

    /**
     * Recover a [List] of the revoked [LibraryIssueTable] by the current logged in user.
     *
     * @return a[List] of [LibraryIssueTable].
     */
    @Throws(SQLException::class)
    suspend fun getRevokedIssues(): List<LibraryIssueTable>

    /**
     * Finds the corresponding [LibraryIssueTable] that matches with the [publicationId] and the [issueId].
     *
     * @param publicationId identifying the [LibraryIssueTable] entry in the database.
     * @param issueId identifying the [LibraryIssueTable] entry in the database.
     */
    @Throws(SQLException::class)
    fun getLibraryIssueBy(publicationId: Int, issueId: Int): LibraryIssueTable?

    /**
     * Updates the is_archived attribute for the corresponding issue within a given publication_id and issue_id.
     * This will mark the Issue as a Removal Request.
     *
     * @param publicationId identifying the [LibraryIssueTable] entry in the database.
     * @param issueId identifying the [LibraryIssueTable] entry in the database.
     * @param isArchived marking the [LibraryIssueTable] as archived or not.
     * @param isSynchronized the synchronized flag to write along; null leaves it unchanged.
     * @return a [Int] where the number of rows affected during the update.
     */
    @Throws(SQLException::class)
    fun updateEntitlementArchivedState(publicationId: Int, issueId: Int, isArchived: Boolean, isSynchronized: Boolean? = null): Int

    /**
     * Updates the is_sync attribute for the corresponding issue within a given publication_id and issue_id.
     * This will mark the Issue as a Synced.
     *
     * @param publicationId identifying the [LibraryIssueTable] entry in the database.
     * @param issueId identifying the [LibraryIssueTable] entry in the database.
     * @param isSynchronized marking if the [LibraryIssueTable] is synced or not.
     */
    @Throws(SQLException::class)
    fun updateIssueSynchronizedState(publicationId: Int, issueId: Int, isSynchronized: Boolean) : Int

    /**
     * Deletes the [LibraryIssueTable] entries by an entitlement status.
     *
     * @param entitlementStatus the {EntitlementStatus} ordinal of the entries to delete.
     * @return whether the entries have been deleted or not.
     */
    @Throws(SQLException::class)
    suspend fun deleteIssuesBy(entitlementStatus: Int): Boolean

    /**
     * Deletes a list of [LibraryIssueTable] by their ids.
     *
     * @param libraryIssueIds list of library issue ids to be deleted.
     */
    suspend fun deleteLibraryIssues(libraryIssueIds: List<Int>) : Boolean

    /**
     * Deletes all library issues from database.
     */
    suspend fun deleteLibraryIssues() : Boolean

    /**
     * Update the entitlement status of a given [LibraryIssueTable] by the publicationId and issueId.
     *
     * @param publicationId identifying the [LibraryIssueTable] entry in the database.
     * @param issueId identifying the [LibraryIssueTable] entry in the database.
     * @param status integer representing the [LibraryIssueTable] {EntitlementStatus status}.
     */
    @Throws(SQLException::class)
    suspend fun updateEntitlementStatus(publicationId: Int, issueId: Int, status: Int): Int

    /**
     * Removes a [LibraryIssueTable] from the current database.
     * This should be fired for Removal requests.
     *
     * @param publicationId representing the publication id.
     * @param issueId representing the issue id.
     *
     * @return if the object has been deleted or not.
     */
    suspend fun removeLibraryIssue(publicationId: Int, issueId: Int): Boolean

    /**
     * Saves the categories to the local database.
     *
     * @param categories the categories received.
     */
    @Throws(SQLException::class)
    suspend fun saveCategories(categories: List<Category>)

    /**
     * Gets the saved available categories.
     *
     * @return a list of all the [CategoryTable].
     */
    @Throws(SQLException::class)
    suspend fun getCategories(): List<CategoryTable>

    /**
     * Saves the languages to the local database.
     *
     * @param languages the languages received.
     */
    @Throws(SQLException::class)
    suspend fun saveLanguages(languages: List<String>)

    /**
     * Gets the saved available languages.
     *
     * @return a list of all the [LanguageTable].
     */
    @Throws(SQLException::class)
    suspend fun getLanguages(): List<LanguageTable>

    /**
     * Inserts the [Cydenex] information in the database
     *
     * @param cydenex the information to store.
     */
    suspend fun insertCydenex(cydenex: Cydenex)

    /**
     * Get the current stored [Cydenex].
     *
     * @return a [Cydenex] entity from the database.
     */
    suspend fun getCurrentCydenex(): Cydenex?

    /**
     * Notifies if the cydenex information is present.
     *
     * @return [Boolean] whether the [Cydenex] is in the local database or not.
     */
    suspend fun hasCydenexInfo(): Boolean
}
