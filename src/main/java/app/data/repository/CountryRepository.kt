/*
 * Keeps two country tables through the DAOs of DatabaseHelper: the countries that need explicit
 * consent, and each country's default currency. Each insert empties its table before writing one
 * row per entry, so a call replaces the earlier list rather than adding to it. The lookups use the
 * country code as the row id.
 */
package app.data.repository

import app.data.database.DatabaseHelper
import app.database.CountryDao
import app.remote.dto.resource.CountryConsent
import app.remote.dto.resource.CountryCurrency
import com.calnovo.baseapplication.common.data.database.model.CountryConsentTable
import com.calnovo.baseapplication.common.data.database.model.CountryCurrencyTable

/**
 * Each insert replaces the stored list with the one given; it returns true when every entry was
 * stored.
 */
class CountryRepository(
    private val databaseHelper: DatabaseHelper
) : CountryDao {

    override suspend fun insertCountriesConsentRequired(countries: List<CountryConsent>): Boolean {
        return databaseHelper.countryConsentDao.run {
            // A delete built with no condition empties the whole table, so rows from an earlier
            // call don't survive next to the new list.
            delete(deleteBuilder().prepare())
            // Each create must report exactly one row. An empty list returns true and leaves the
            // table empty.
            countries.count { create(CountryConsentTable(it.countryCode)) == 1 } == countries.size
        }
    }

    override suspend fun insertCountriesDefaultCurrency(currencies: List<CountryCurrency>): Boolean {
        return databaseHelper.countryCurrencyDao.run {
            delete(deleteBuilder().prepare())
            currencies.count { create(CountryCurrencyTable(it.countryCode, it.currencyCode)) == 1 } == currencies.size
        }
    }

    /**
     * The country code is the table's id, so the answer is whether a row with that id exists.
     */
    override suspend fun countryRequiresExplicitConsent(countryCode: String): Boolean =
        databaseHelper.countryConsentDao.idExists(countryCode)

    /**
     * Null when the stored list has no row for the country.
     */
    override suspend fun getDefaultCurrencyForCountry(countryCode: String): String? =
        databaseHelper.countryCurrencyDao.queryForId(countryCode)?.currencyCode
}
