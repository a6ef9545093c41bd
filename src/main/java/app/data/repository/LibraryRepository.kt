/*
 * Reads and writes the local library-issue, cydenex, category and language tables through the DAOs
 * that DatabaseHelper exposes. Library issues are addressed by the pair publication_id and
 * issue_id. Status filters compare the entitlement_status and status columns with enum ordinals,
 * so reordering those enums changes which stored rows match. Cydenex is kept as one row, while
 * categories and languages are replaced wholesale on each save.
 */
package app.data.repository

import android.content.Context
import app.data.database.DatabaseHelper
import app.database.LibraryDao
import app.remote.dto.resource.EntitlementStatus
import app.remote.dto.resource.IssueStatus
import app.toc.model.Category
import app.toc.model.Cydenex
import app.user.PreferencesUserManagerRepository
import com.calnovo.baseapplication.common.data.database.mapper.CydenexDatabaseConverter
import com.calnovo.baseapplication.common.data.database.model.CategoryTable
import com.calnovo.baseapplication.common.data.database.model.LanguageTable
import com.calnovo.baseapplication.common.data.database.model.LibraryIssueTable
import java.util.Date
import javax.inject.Inject

class LibraryRepository @Inject constructor(
	private val databaseHelper: DatabaseHelper,
	private val cydenexDatabaseConverter: CydenexDatabaseConverter,
	private val context: Context
) : LibraryDao {

	/**
	 * Only rows whose archived flag is currently the opposite of isArchived match, so the result
	 * counts rows actually changed; archiving an already archived issue returns 0. The
	 * synchronized column is written only when isSynchronized is non-null, otherwise it keeps its
	 * stored value.
	 */
	override fun updateEntitlementArchivedState(publicationId: Int, issueId: Int, isArchived: Boolean, isSynchronized: Boolean?): Int {
		return databaseHelper.libraryIssuesDao.updateBuilder().run {
			this.where().run {
				and(
					eq("publication_id", publicationId),
					eq("issue_id", issueId),
					eq("archived", !isArchived)
				)
			}
			updateColumnValue("archived", isArchived)
			if (isSynchronized != null) {
				this.updateColumnValue("synchronized", isSynchronized)
			}
			update()
		}
	}

	/**
	 * Same pattern as the archived update: only rows whose synchronized flag differs match, so an
	 * issue already in the requested state yields 0.
	 */
	override fun updateIssueSynchronizedState(publicationId: Int, issueId: Int, isSynchronized: Boolean): Int {
		return databaseHelper.libraryIssuesDao.updateBuilder().run {
			this.where().run {
				and(
					eq("publication_id", publicationId),
					eq("issue_id", issueId),
					eq("synchronized", !isSynchronized)
				)
			}
			updateColumnValue("synchronized", isSynchronized)
			update()
		}
	}

	/**
	 * Counts rows with both ids and returns true when at least one exists; SQL errors reach the
	 * caller.
	 */
	suspend fun verifyEntitlement(publicationId: Int, issueId: Int): Boolean {
		return try {
			databaseHelper.libraryIssuesDao.run {
				val queryBuilder = queryBuilder()
				queryBuilder.run {
					setCountOf(true)
					where().eq("publication_id", publicationId).and().eq("issue_id", issueId)
				}
				countOf(queryBuilder.prepare()) > 0
			}
		} catch (e: java.sql.SQLException) {
			throw e
		}
	}

	/**
	 * First tries createOrUpdate and reports true if it created or updated a row. On an
	 * SQLException, the stored row with the same publication and issue id is loaded and every
	 * listed field is copied onto it. The result is then true only when update affects exactly one
	 * row. A second SQLException propagates, and false is returned when neither path writes.
	 */
	override suspend fun insertOrUpdateLibraryIssue(libraryIssue: LibraryIssueTable): Boolean {
		var isInserted = false
		try {
			val returnValue = databaseHelper.libraryIssuesDao.createOrUpdate(libraryIssue)
			if (returnValue.isCreated || returnValue.isUpdated) {
				isInserted = true
			}
		} catch (e: java.sql.SQLException) {
			try {
				val persistedLibraryIssue = getLibraryIssueBy(libraryIssue.publicationId, libraryIssue.issueId)
				persistedLibraryIssue?.let {
					it.legacyIssueId = libraryIssue.legacyIssueId
					it.entitlementId = libraryIssue.entitlementId
					it.checkoutId = libraryIssue.checkoutId
					it.accessType = libraryIssue.accessType
					it.publicationName = libraryIssue.publicationName
					it.name = libraryIssue.name
					it.coverImage = libraryIssue.coverImage
					it.coverDate = libraryIssue.coverDate
					it.addedAt = libraryIssue.addedAt
					it.publishDate = libraryIssue.publishDate
					it.isHasPdf = libraryIssue.isHasPdf
					it.isHasXml = libraryIssue.isHasXml
					it.isAllowPdf = libraryIssue.isAllowPdf
					it.isAllowXml = libraryIssue.isAllowXml
					it.isRightToLeft = libraryIssue.isRightToLeft
					it.isArchived = libraryIssue.isArchived
					it.status = libraryIssue.status
					it.entitlementStatus = libraryIssue.entitlementStatus
					it.isAllow = libraryIssue.isAllow
				}
				if (databaseHelper.libraryIssuesDao.update(persistedLibraryIssue) == 1) {
					isInserted = true
				}
			} catch (e: java.sql.SQLException) {
				throw e
			}
		}
		return isInserted
	}

	/**
	 * Deletes every library issue; true only if at least one row was removed, so an empty table
	 * gives false.
	 */
	override suspend fun deleteLibraryIssues(): Boolean {
		return databaseHelper.libraryIssuesDao.run {
			delete(this.deleteBuilder().prepare()) > 0
		}
	}

	/**
	 * Matches on issue_id alone, across all publications, for any id in issueIds.
	 */
	override suspend fun deleteLibraryIssues(issueIds : List<Int>): Boolean {
		return databaseHelper.libraryIssuesDao.run {
			val deleteBuilder = deleteBuilder().apply {
				where().`in`("issue_id", issueIds)
			}
			deleteBuilder.delete() > 0
		}
	}

	/**
	 * Unlike the list overload, both publication and issue id must match.
	 */
	override suspend fun removeLibraryIssue(publicationId: Int, issueId: Int): Boolean {
		return try {
			databaseHelper.libraryIssuesDao.run {
				val deleteBuilder = deleteBuilder()
				deleteBuilder.run {
					where().eq("publication_id", publicationId).and().eq("issue_id", issueId)
				}
				deleteBuilder.delete() > 0
			}
		} catch (e: java.sql.SQLException) {
			throw e
		}
	}

	/**
	 * Returns the first row matching both ids, or null when there is none.
	 */
	override fun getLibraryIssueBy(publicationId: Int, issueId: Int): LibraryIssueTable? {
		return databaseHelper.libraryIssuesDao.run {
			queryBuilder().run {
				where().let { it.and(
						it.eq("publication_id", publicationId),
						it.eq("issue_id", issueId)
				)}
				queryForFirst(prepare())
			}
		}
	}

	/**
	 * Active means entitlement status is neither REVOKED nor ARCHIVED and issue status is
	 * PUBLISHED or ARCHIVED, newest cover date first. For example, a published issue whose
	 * entitlement is archived is left out here but returned by getHiddenIssues.
	 */
	override suspend fun getActiveLibraryIssues(): List<LibraryIssueTable> {
		return databaseHelper.libraryIssuesDao.run {
			queryBuilder().run {
				orderBy("cover_date", false) /* ORDER BY COVER DATE DESC */
				where().not().eq("entitlement_status", EntitlementStatus.REVOKED.ordinal)
					.and().not().eq("entitlement_status", EntitlementStatus.ARCHIVED.ordinal)
					.and().`in`("status", IssueStatus.PUBLISHED.ordinal, IssueStatus.ARCHIVED.ordinal)
				query()
			}
		}
	}

	/**
	 * Revoked entitlements only, in no set order.
	 */
	override suspend fun getRevokedIssues(): List<LibraryIssueTable> {
		return databaseHelper.libraryIssuesDao.run {
			queryBuilder().run {
				where().eq("entitlement_status", EntitlementStatus.REVOKED.ordinal)
				query()
			}
		}
	}

	override suspend fun getHiddenIssues(): List<LibraryIssueTable> {
		return databaseHelper.libraryIssuesDao.run {
			queryBuilder().run {
				where().eq("entitlement_status", EntitlementStatus.ARCHIVED.ordinal)
				query()
			}
		}
	}

	/**
	 * Every issue regardless of status, newest cover date first.
	 */
	override suspend fun getLibraryIssues(): List<LibraryIssueTable> {
		return databaseHelper.libraryIssuesDao.run {
			queryBuilder().run {
				orderBy("cover_date", false) /* ORDER BY COVER DATE DESC */
				query()
			}
		}
	}

	/**
	 * Unlike the archived and synchronized updates, there is no current-value condition, so the
	 * count includes rows that already held this status.
	 */
	override suspend fun updateEntitlementStatus(publicationId: Int, issueId: Int, entitlementStatus: Int): Int {
		return databaseHelper.libraryIssuesDao.updateBuilder().run {
			where().run {
				and(
					eq("publication_id", publicationId),
					eq("issue_id", issueId)
				)
			}
			updateColumnValue("entitlement_status", entitlementStatus)
			update()
		}
	}

	override suspend fun hasCydenexInfo(): Boolean =
		databaseHelper.cydenexDao.countOf() > 0

	/**
	 * Reusing the stored row's id and modification date makes createOrUpdate replace the single
	 * cydenex row instead of adding a second one.
	 */
	override suspend fun insertCydenex(cydenex: Cydenex) {
		val convertedCydenex = cydenexDatabaseConverter.convertCydenexInfo(cydenex)
		val storedCydenex = databaseHelper.cydenexDao.queryForAll()
		// Only the first stored row is consulted; with an empty table the converted row is written
		// as converted.
		if (storedCydenex.isNotEmpty()) {
			convertedCydenex.id = storedCydenex[0].id
			convertedCydenex.modificationDate = storedCydenex[0].modificationDate
		}
		databaseHelper.cydenexDao.createOrUpdate(convertedCydenex)
		// The chosen newsstand is also the user's (sign-up, the reader SDK's set-up read its id there).
		PreferencesUserManagerRepository(context).saveCydenexId(cydenex.id)
	}

	/**
	 * This throws when no cydenex has been stored, so check hasCydenexInfo first.
	 */
	override suspend fun getCurrentCydenex(): Cydenex {
		val cydenexTable =  databaseHelper.cydenexDao.queryForAll().first()
		return cydenexDatabaseConverter.convertCydenexTable(cydenexTable)
	}

	override suspend fun getCategories(): List<CategoryTable> {
		return databaseHelper.categoriesDao.queryForAll()
	}

	/**
	 * The table is cleared first, so the stored categories become exactly the given list, and
	 * createIfNotExists stores a repeated id only once.
	 */
	override suspend fun saveCategories(categories: List<Category>) {
		databaseHelper.categoriesDao.run {
			delete(this.deleteBuilder().prepare())
			for (category in categories) {
				createIfNotExists(
					CategoryTable(
					id = category.id,
					name = category.name,
					image = category.image
				))
			}
		}
	}

	override suspend fun getLanguages(): List<LanguageTable> {
		return databaseHelper.cydenexLanguagesDao.queryForAll()
	}

	/**
	 * Same replace-all pattern as saveCategories, with one row per language string.
	 */
	override suspend fun saveLanguages(cydenexLanguages: List<String>) {
		databaseHelper.cydenexLanguagesDao.run {
			delete(this.deleteBuilder().prepare())
			for (language in cydenexLanguages) {
				createIfNotExists(
					LanguageTable(
					language = language
				))
			}
		}
	}

	/**
	 * Deletes every issue holding this entitlement status; true if any row was removed.
	 */
	override suspend fun deleteIssuesBy(entitlementStatus: Int): Boolean {
		return databaseHelper.libraryIssuesDao.run {
			val builder = this.deleteBuilder()
			builder.where().eq("entitlement_status", entitlementStatus)
			builder.delete() > 0
		}
	}

	/**
	 * Takes the newest added_at among issues that are both synchronized and archived. The raw
	 * value is parsed with toLong and used as epoch milliseconds for Date, so added_at must hold a
	 * whole number.
	 */
	fun getLatestArchiveSyncDate(): Date {
		val query = String.format("SELECT MAX(%1\$s) FROM %2\$s WHERE %3\$s = 1 AND %4\$s = 1", "added_at", "library_issue", "synchronized", "archived")
		return Date(databaseHelper.libraryIssuesDao.queryRawValue(query).toLong())
	}
}
