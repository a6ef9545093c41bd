/*
 * Checks the local library store reached through the application component's library DAO. Rows are
 * keyed by publication id and issue id, and inserting the same pair again updates the stored row.
 * Queries select rows by entitlement status and issue status. The row helper derives every date
 * from the issue id, so list order and the latest archive sync date can be predicted.
 */
package app.data.repository

import app.remote.dto.resource.EntitlementStatus
import app.remote.dto.resource.IssueStatus
import com.calnovo.baseapplication.common.data.database.model.LibraryIssueTable
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LibraryRepositoryTest {

    private val component = (RuntimeEnvironment.getApplication() as CalnovoApplication).applicationComponent
    /**
     * The DAO is cast to LibraryRepository; a DAO that did not implement it would make every test
     * fail with a ClassCastException.
     */
    private val repository = component.libraryDao() as LibraryRepository

    /**
     * Statuses are stored as enum ordinals. coverDate is issueId × 1000 ms and addedAt is issueId
     * × 2000 ms, so issue 10 gets 10,000 and 20,000 ms after the epoch.
     */
    private fun row(publicationId: Int, issueId: Int, entitlementStatus: EntitlementStatus = EntitlementStatus.ACTIVE,
                    status: IssueStatus = IssueStatus.PUBLISHED, name: String = "Issue $issueId") =
        LibraryIssueTable().apply {
            this.publicationId = publicationId
            this.issueId = issueId
            this.entitlementStatus = entitlementStatus.ordinal
            this.status = status.ordinal
            this.name = name
            coverDate = Date(issueId * 1000L)
            addedAt = Date(issueId * 2000L)
        }

    @Test
    fun storesUpdatesAndQueriesIssueRowsByState() = runBlocking {
        assertTrue(repository.insertOrUpdateLibraryIssue(row(1, 10)))
        assertTrue(repository.insertOrUpdateLibraryIssue(row(1, 11, status = IssueStatus.ARCHIVED)))
        assertTrue(repository.insertOrUpdateLibraryIssue(row(1, 12, EntitlementStatus.REVOKED)))
        assertTrue(repository.insertOrUpdateLibraryIssue(row(2, 13, EntitlementStatus.ARCHIVED)))
        assertTrue(repository.insertOrUpdateLibraryIssue(row(2, 14, status = IssueStatus.UNPUBLISHED)))
        // the same publication and issue again updates the stored row
        assertTrue(repository.insertOrUpdateLibraryIssue(row(1, 10, name = "Renamed")))

        // Six inserts leave five rows, because the repeated pair (1, 10) replaced its earlier row.
        assertEquals(5, repository.getLibraryIssues().size)
        assertEquals("Renamed", repository.getLibraryIssueBy(1, 10)?.name)
        // Active issues are 10 and 11: 11 has an ARCHIVED issue status but an ACTIVE entitlement.
        // They come newest first by date. Rows 12 (revoked), 13 (archived entitlement) and 14
        // (unpublished) are excluded.
        assertEquals(listOf(11, 10), repository.getActiveLibraryIssues().map { it.issueId })
        assertEquals(listOf(12), repository.getRevokedIssues().map { it.issueId })
        // Only 13 has an ARCHIVED entitlement, and that is what counts as hidden here.
        assertEquals(listOf(13), repository.getHiddenIssues().map { it.issueId })

        // The first call changes one row and the identical repeat changes none, so the count
        // reports only rows whose state actually changed.
        assertEquals(1, repository.updateEntitlementArchivedState(1, 10, true))
        assertEquals(0, repository.updateEntitlementArchivedState(1, 10, true))
        assertEquals(1, repository.updateIssueSynchronizedState(1, 10, true))
        // without the synchronized flag, archiving leaves it as it was
        assertEquals(1, repository.updateEntitlementArchivedState(1, 10, false))
        assertEquals(1, repository.updateEntitlementArchivedState(1, 10, true))
        assertTrue(repository.getLibraryIssueBy(1, 10)!!.isSynchronized)
        // The result equals issue 10's addedAt, 10 × 2000 = 20,000 ms. Row 13 is also archived but
        // was never synchronized, and its addedAt would have been 26,000.
        assertEquals(Date(20_000L), repository.getLatestArchiveSyncDate())

        // Deleting by the REVOKED ordinal removes issue 12 only.
        assertTrue(repository.deleteIssuesBy(EntitlementStatus.REVOKED.ordinal))
        assertNull(repository.getLibraryIssueBy(1, 12))
    }

    @Test
    fun queriesByPublicationAndIssueMatchBoth() = runBlocking {
        // The same issue id under two publications yields two separate rows, so every lookup must
        // match both ids.
        repository.insertOrUpdateLibraryIssue(row(1, 10))
        repository.insertOrUpdateLibraryIssue(row(2, 10))

        assertFalse(repository.verifyEntitlement(3, 10))
        assertTrue(repository.verifyEntitlement(2, 10))
        // Removing a pair that does not exist returns false rather than throwing.
        assertFalse(repository.removeLibraryIssue(3, 10))
        assertTrue(repository.removeLibraryIssue(1, 10))
        assertNull(repository.getLibraryIssueBy(1, 10))
        assertEquals(2, repository.getLibraryIssueBy(2, 10)?.publicationId)
    }
}
