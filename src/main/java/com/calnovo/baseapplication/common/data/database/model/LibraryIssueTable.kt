/*
 * ORMLite maps each library issue to a row. mapLibraryIssueItemDto fills rows from backend issues,
 * and mapLibraryIssueTables turns rows into library items. In that step, access type, checkout id
 * and the allow flag decide whether an issue counts as an expired checkout.
 */
package com.calnovo.baseapplication.common.data.database.model

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

/**
 * An issue of the signed-in user's library; one row per publication and issue. Dates are kept as
 * epoch milliseconds. status is an IssueStatus ordinal, entitlementStatus an EntitlementStatus one.
 */
@DatabaseTable(tableName = "library_issue")
class LibraryIssueTable {
    /**
     * A generated key; mapLibraryIssueItemDto never sets it, so a new row gets one when it is
     * inserted.
     */
    @DatabaseField(generatedId = true)
    var id: Int = 0

    /**
     * Unique together with issue_id: ORMLite builds one constraint over both columns, so a second
     * row with the same pair fails to insert.
     */
    @DatabaseField(columnName = "publication_id", uniqueCombo = true)
    var publicationId: Int = 0

    @DatabaseField(columnName = "issue_id", uniqueCombo = true)
    var issueId: Int = 0

    @DatabaseField(columnName = "legacy_issue_id")
    var legacyIssueId: Int? = null

    @DatabaseField(columnName = "entitlement_id")
    var entitlementId: Int? = null

    /**
     * Any non-null value makes isCheckout true, whatever accessType holds.
     */
    @DatabaseField(columnName = "checkout_id")
    var checkoutId: Int? = null

    /**
     * The AccessType name, CHECKOUT or ENTITLEMENT, as written by mapLibraryIssueItemDto.
     */
    @DatabaseField(columnName = "access_type")
    var accessType: String? = null

    @DatabaseField(columnName = "publication_name")
    var publicationName: String? = null

    @DatabaseField(columnName = "name")
    var name: String? = null

    @DatabaseField(columnName = "cover_image")
    var coverImage: String? = null

    @DatabaseField(columnName = "cover_date", dataType = DataType.DATE_LONG)
    var coverDate: Date? = null

    @DatabaseField(columnName = "added_at", dataType = DataType.DATE_LONG)
    var addedAt: Date? = null

    /**
     * Optional; mapLibraryIssueTables falls back to coverDate when this is null.
     */
    @DatabaseField(columnName = "publish_date", dataType = DataType.DATE_LONG)
    var publishDate: Date? = null

    @DatabaseField(columnName = "has_pdf")
    var isHasPdf: Boolean = false

    @DatabaseField(columnName = "has_xml")
    var isHasXml: Boolean = false

    @DatabaseField(columnName = "allow_pdf")
    var isAllowPdf: Boolean = false

    @DatabaseField(columnName = "allow_xml")
    var isAllowXml: Boolean = false

    @DatabaseField(columnName = "right_to_left")
    var isRightToLeft: Boolean = false

    @DatabaseField(columnName = "archived")
    var isArchived: Boolean = false

    @DatabaseField(columnName = "synchronized")
    var isSynchronized: Boolean = false

    @DatabaseField(columnName = "status")
    var status: Int = 0

    @DatabaseField(columnName = "entitlement_status")
    var entitlementStatus: Int = 0

    /**
     * Defaults to true, and mapLibraryIssueItemDto also sets true when there is no checkout; false
     * on a checkout row marks it as expired.
     */
    @DatabaseField(columnName = "allow")
    var isAllow: Boolean = true
}
