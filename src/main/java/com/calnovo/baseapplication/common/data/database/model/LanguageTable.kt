package com.calnovo.baseapplication.common.data.database.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A language the stored newsstand offers; the language code is the row's key.
 */
@DatabaseTable(tableName = "language")
class LanguageTable(
    @DatabaseField(id = true) var language: String = ""
)
