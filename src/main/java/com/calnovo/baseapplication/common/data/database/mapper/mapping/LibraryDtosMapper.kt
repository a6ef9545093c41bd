package com.calnovo.baseapplication.common.data.database.mapper.mapping

import app.library.model.DownloadStatus
import app.library.model.LibraryIssueItem
import com.calnovo.baseapplication.common.data.database.model.LibraryIssueTable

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
            isCheckout = table.checkoutId != null,
            isAnExpiredCheckout = table.checkoutId != null && !table.isAllow,
            downloadStatus = DownloadStatus.Idle
        )
    }
}
