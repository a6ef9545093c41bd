package app.locale

import android.content.res.Resources
import com.audiencemedia.app286.R

/**
 * [LicenseProvider] over the app's third-party library list (two parallel string arrays).
 */
class ResourcesLicenseProvider(private val resources: Resources) : LicenseProvider {

    /**
     * Read by index together with getThirdPartyLicenses(), so both arrays must have the same
     * length and order.
     */
    override suspend fun getThirdPartyNames(): Array<String> = resources.getStringArray(R.array.third_party_names)

    override suspend fun getThirdPartyLicenses(): Array<String> = resources.getStringArray(R.array.third_party_licenses)
}
