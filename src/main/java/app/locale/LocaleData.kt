package app.locale

/**
 * Interface to supply locale data from different sources to our Android Application.
 */

interface LocaleData {

    /**
     * Return all the available iso2 codes list.
     *
     * @return a [Array] of all the country codes ISO 2.
     */
    fun getCountryCodes(): Array<String>

    /**
     * Return all the available iso3 codes list.
     *
     * @return a [Array] of all the country codes ISO 3.
     */
    fun getCountryCodesAlphaThree(): Array<String>

    /**
     * Return all the available country names default locale.
     *
     * @return a [Array] of all the country names.
     */
    fun getCountryNames(): Array<String>

    /**
     * Return all the available US states names.
     *
     * @return a [Array] of all the US states names.
     */
    fun getUsStatesNames(): Array<String>

    /**
     * Return all the available US state codes.
     *
     * @return a [Array] of all the US state codes.
     */
    fun getUsStatesCodes(): Array<String>

    /**
     * Return all the available Canada states names.
     *
     * @return a [Array] of all the Canada states names.
     */
    fun getCanadaStatesNames(): Array<String>

    /**
     * Return all the available Canada state codes.
     *
     * @return a [Array] of all the Canada state codes.
     */
    fun getCanadaStatesCodes(): Array<String>

    /**
     * Returns the icon for that specific country
     *
     * @param countryCode representing the country code.
     * @param stateCode representing the state code.
     * @return [Int]
     */
    fun getCountryIcon(countryCode: String, stateCode: String): Int

    /**
     * Return all the available country codes from the device.
     *
     * @return a [Array] of codes from the device country.
     */
    fun getCountryCodesFromDevice(): Array<String>

    /**
     * Gets the country name by the country code.
     * @param countryCode country code.
     */
    fun getCountryName(countryCode: String): String

    /**
     * Gets the state name by the country code and state code.
     * @param countryCode country code.
     * @param stateCode state code.
     */
    fun getStateName(countryCode:String, stateCode: String): String

}
