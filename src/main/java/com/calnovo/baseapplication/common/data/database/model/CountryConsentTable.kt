package com.calnovo.baseapplication.common.data.database.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A country whose users must give explicit consent before their data is processed.
 */
@DatabaseTable(tableName = "country_consent")
class CountryConsentTable(
    @DatabaseField(id = true, columnName = "country_code") var countryCode: String = ""
)
