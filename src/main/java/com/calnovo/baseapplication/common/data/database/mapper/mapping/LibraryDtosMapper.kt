package com.calnovo.baseapplication.common.data.database.mapper.mapping

import app.base.core.common.model.library.Bookmark
import app.library.model.DownloadStatus
import app.library.model.LibraryIssueItem
import app.remote.dto.resource.AccessType
import app.remote.dto.resource.EntitlementStatus
import app.remote.dto.resource.LibraryIssue
import com.calnovo.baseapplication.common.data.database.model.LibraryIssueTable
import com.calnovo.sdk.domain.model.external.PdfBookmark
import com.calnovo.sdk.domain.model.external.StoryBookmark
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Library rows to the items the library shows. The download state starts as Idle (not
 * downloaded); the reader SDK's state is merged in afterwards. A checkout the user may no longer
 * read is an expired checkout.
 */
val mapLibraryIssueTables: (List<LibraryIssueTable>) -> List<LibraryIssueItem> = { tables ->
    tables.map { table ->
        LibraryIssueItem(
            publicationId = table.publicationId,
            issueId = table.issueId,
            publicationName = table.publicationName.orEmpty(),
            name = table.name.orEmpty(),
            coverImage = table.coverImage.orEmpty(),
            publishDate = table.publishDate ?: table.coverDate,
            addedAt = table.addedAt,
            isArchived = table.isArchived,
            isCheckout = isCheckout(table),
            isAnExpiredCheckout = isCheckout(table) && !table.isAllow,
            downloadStatus = DownloadStatus.Idle
        )
    }
}

/**
 * A library issue from the backend to its row. Ended checkouts never get here (the sync removes
 * them); a missing entitlement counts as active.
 */
fun mapLibraryIssueItemDto(issue: LibraryIssue): LibraryIssueTable = LibraryIssueTable().apply {
    // An issue sent without its publication is stored under publication 0 with no publication
    // name.
    publicationId = issue.publication?.id ?: 0
    issueId = issue.id
    entitlementId = issue.entitlement?.id
    // The enum's name is stored, and isCheckout compares against that same name, so renaming a
    // constant changes what rows read as.
    accessType = (if (issue.isCheckout) AccessType.CHECKOUT else AccessType.ENTITLEMENT).name
    publicationName = issue.publication?.name
    name = issue.name
    coverImage = issue.coverImage
    // Text that does not parse gives a null date rather than an error.
    coverDate = parseDate(issue.coverDate)
    addedAt = parseDate(issue.entitlement?.entitledAt)
    status = issue.status
    // An archived entitlement (v2/archive) is the user's archive: an archived row of an active
    // entitlement, as a row whose entitlement status is ARCHIVED is a hidden one that the library drops.
    isArchived = issue.entitlement?.status == EntitlementStatus.ARCHIVED.ordinal
    // isArchived must be set first, because takeIf reads it. For example, ARCHIVED gives
    // isArchived true and ACTIVE here; a missing status also gives ACTIVE.
    entitlementStatus = issue.entitlement?.status?.takeIf { !isArchived } ?: EntitlementStatus.ACTIVE.ordinal
    // No checkout object means the issue may be read.
    isAllow = issue.checkout?.isCheckedOut ?: true
}

/**
 * Issue fields come from the library row when there is one, else from the bookmark. With no row,
 * the bookmark counts as from an expired checkout.
 */
fun mapPdfBookmark(bookmark: PdfBookmark, libraryIssue: LibraryIssueTable?): Bookmark = Bookmark(
    id = bookmark.pdfBookmarkId,
    publicationId = bookmark.publicationId,
    issueId = bookmark.issueId,
    pdfIndex = bookmark.pdfIndex,
    storyId = null,
    publicationName = libraryIssue?.publicationName ?: bookmark.publicationName.orEmpty(),
    name = libraryIssue?.name ?: bookmark.issueName.orEmpty(),
    coverImage = libraryIssue?.coverImage ?: bookmark.issueCover,
    pdfThumbNail = bookmark.pdfThumbnail,
    storyThumbnail = null,
    storyTitle = null,
    folioNumber = bookmark.folioNumber,
    createdAt = bookmark.updatedAt,
    publishDate = bookmark.publishDate,
    ownerId = bookmark.ownerId,
    fingerprint = bookmark.fingerprint,
    isFromAnExpiredCheckout = isFromAnExpiredCheckout(libraryIssue)
)

fun mapStoryBookmark(bookmark: StoryBookmark, libraryIssue: LibraryIssueTable?): Bookmark = Bookmark(
    id = bookmark.bookmarkId,
    publicationId = bookmark.publicationId,
    issueId = bookmark.issueId,
    pdfIndex = null,
    storyId = bookmark.storyId,
    publicationName = libraryIssue?.publicationName ?: bookmark.publicationName.orEmpty(),
    name = libraryIssue?.name ?: bookmark.issueName.orEmpty(),
    coverImage = libraryIssue?.coverImage ?: bookmark.issueCover,
    pdfThumbNail = null,
    storyThumbnail = bookmark.storyThumbnail,
    storyTitle = bookmark.storyTitle,
    folioNumber = null,
    createdAt = bookmark.updatedAt,
    publishDate = bookmark.publishDate,
    ownerId = bookmark.ownerId,
    fingerprint = bookmark.fingerprint,
    isFromAnExpiredCheckout = isFromAnExpiredCheckout(libraryIssue)
)

/**
 * A bookmark whose issue is no longer in the library, or is a checkout the user may no longer
 * read, belongs to an expired checkout.
 */
private fun isFromAnExpiredCheckout(libraryIssue: LibraryIssueTable?) =
    libraryIssue == null || (isCheckout(libraryIssue) && !libraryIssue.isAllow)

/**
 * Either marker is enough. mapLibraryIssueItemDto sets only accessType.
 */
private fun isCheckout(libraryIssue: LibraryIssueTable) =
    libraryIssue.checkoutId != null || libraryIssue.accessType == AccessType.CHECKOUT.name

/**
 * The backend sends days ("2026-05-01") and instants ("2026-05-01T10:00:00Z"); both are read in UTC.
 */
private fun parseDate(text: String?): Date? {
    text ?: return null
    // A text longer than 10 characters takes the instant pattern. Parsing stops where the pattern
    // ends, so a trailing "Z" or fractional seconds are ignored; e.g. "2026-05-01T10:00:00.5Z"
    // reads as 10:00:00 UTC.
    val pattern = if (text.length > 10) "yyyy-MM-dd'T'HH:mm:ss" else "yyyy-MM-dd"
    // A new formatter per call, as SimpleDateFormat is not safe to share across threads. An
    // unparseable text returns null instead of throwing.
    return SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(text, ParsePosition(0))
}
