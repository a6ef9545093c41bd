package app.locale

/**
 * Provides the third party names and licenses used by the app.
 */

interface LicenseProvider {
    /**
    * Get a List of the Third party Names.
    *
    * @return [Array] with all the third party names.
    */
    suspend fun getThirdPartyNames() : Array<String>

    /**
    * Get a List of the Third party licenses.
    *
    * @return [Array] with all the third party licenses.
    */
    suspend fun getThirdPartyLicenses() : Array<String>
}
