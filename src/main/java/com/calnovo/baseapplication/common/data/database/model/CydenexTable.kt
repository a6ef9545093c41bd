package com.calnovo.baseapplication.common.data.database.model

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

/**
 * The stored newsstand (cydenex) the app works against; a single row.
 */
@DatabaseTable(tableName = "cydenex")
class CydenexTable(
    @DatabaseField(generatedId = true) var id: Int = 0,
    @DatabaseField(columnName = "cydenex_id") var cydenexId: Int = 0,
    @DatabaseField(columnName = "project_id") var projectId: Int = 0,
    @DatabaseField(columnName = "type") var type: Int = 0,
    @DatabaseField(columnName = "name") var name: String? = null,
    @DatabaseField(columnName = "internal_name") var internalName: String? = null,
    @DatabaseField(columnName = "catalog_id") var catalogId: Int = 0,
    @DatabaseField(columnName = "country_code") var countryCode: String? = null,
    @DatabaseField(columnName = "currency_code") var currencyCode: String? = null,
    @DatabaseField(columnName = "locale_code") var localeCode: String? = null,
    @DatabaseField(columnName = "language_code") var languageCode: String? = null,
    @DatabaseField(columnName = "creation_date", dataType = DataType.DATE_LONG) var creationDate: Date? = null,
    @DatabaseField(columnName = "modification_date", dataType = DataType.DATE_LONG) var modificationDate: Date? = null
)
