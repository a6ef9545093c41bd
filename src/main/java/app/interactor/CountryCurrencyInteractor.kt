package app.interactor

import app.database.LibraryDao
import app.user.UserManagerRepository

/**
 * The user's country and the currency its prices are in.
 */
class CountryCurrencyInteractor(
    private val userManagerRepository: UserManagerRepository,
    private val libraryDao: LibraryDao
) {
    /**
     * From the saved user; the currency lookup below ends in an empty string when none is known.
     */
    fun getCountryCode(): String = userManagerRepository.getCountryCode()

    /** The project's currency for the country, else the current newsstand's. */
    suspend fun getAssociatedCountryCurrency(countryCode: String, defaultCurrency: String?): String =
        defaultCurrency ?: libraryDao.getCurrentCydenex()?.currencyCode ?: ""
}
