package app.database

import app.remote.dto.resource.CountryConsent
import app.remote.dto.resource.CountryCurrency
import java.sql.SQLException

/**
 * Data access object to handle the countries default currency and the countries consent required entries.
 */

interface CountryDao {

    /**
     * Inserts all the countries consent required in the database.
     *
     * @param countries representing the countries to be inserted.
     */
    @Throws(SQLException::class)
    suspend fun insertCountriesConsentRequired(countries: List<CountryConsent>): Boolean

    /**
     * Inserts all the countries default currency in the database.
     *
     * @param currencies representing the countries to be inserted.
     */
    @Throws(SQLException::class)
    suspend fun insertCountriesDefaultCurrency(currencies: List<CountryCurrency>): Boolean

    /**
     * Gets if the country needs consent to process the data.
     *
     * @param countryCode country code.
     * @return [Boolean] whether the country needs consent to process the data
     */
    suspend fun countryRequiresExplicitConsent(countryCode: String): Boolean

    /**
     * Get the default currency from a specific country.
     *
     * @param countryCode country code to query.
     * @return the default currency code of the country, if any.
     */
    suspend fun getDefaultCurrencyForCountry(countryCode: String): String?
}
