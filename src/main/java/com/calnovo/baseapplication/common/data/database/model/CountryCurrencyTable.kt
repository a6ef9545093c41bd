package com.calnovo.baseapplication.common.data.database.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * The default currency of a country.
 */
@DatabaseTable(tableName = "country_currency")
class CountryCurrencyTable(
    @DatabaseField(id = true, columnName = "country_code") var countryCode: String = "",
    @DatabaseField(columnName = "currency_code") var currencyCode: String? = null
)
