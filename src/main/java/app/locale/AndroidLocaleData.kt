/*
 * Supplies country, country-name and flag data from java.util.Locale's ISO tables, plus US and
 * Canadian subdivisions from pairs of parallel string arrays in the app's resources. Within each
 * pair, a code and its name share the same index. getStateName joins the pairs by choosing the
 * code and name arrays for the country, then returning the name at the code's position. Device
 * country codes combine the SIM, network and default-locale countries, in that order.
 */
package app.locale

import android.content.Context
import android.telephony.TelephonyManager
import com.audiencemedia.app286.R
import java.util.Locale

/**
 * [LocaleData] from the platform's locale tables, with the US and Canada subdivisions from the
 * app's resources.
 */
class AndroidLocaleData(private val context: Context) : LocaleData {

    override fun getCountryCodes(): Array<String> = Locale.getISOCountries()

    /**
     * Each two-letter code maps to its three-letter form at the same index, so this array lines up
     * with getCountryCodes and getCountryNames.
     */
    override fun getCountryCodesAlphaThree(): Array<String> =
        getCountryCodes().map { Locale("", it).isO3Country }.toTypedArray()

    override fun getCountryNames(): Array<String> =
        getCountryCodes().map { getCountryName(it) }.toTypedArray()

    override fun getUsStatesNames(): Array<String> = context.resources.getStringArray(R.array.us_states_names)

    override fun getUsStatesCodes(): Array<String> = context.resources.getStringArray(R.array.us_states_codes)

    override fun getCanadaStatesNames(): Array<String> = context.resources.getStringArray(R.array.canada_states_names)

    override fun getCanadaStatesCodes(): Array<String> = context.resources.getStringArray(R.array.canada_states_codes)

    override fun getCountryIcon(countryCode: String, stateCode: String): Int {
        // The flag is found by resource name, so "FR" looks up "flag_fr". getIdentifier returns 0
        // when no drawable has that name, and 0 falls back to the plain flag.
        val flag = context.resources.getIdentifier("flag_" + countryCode.lowercase(Locale.ROOT), "drawable", context.packageName)
        return if (flag != 0) flag else R.drawable.ic_flag
    }

    override fun getCountryCodesFromDevice(): Array<String> {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // listOfNotNull drops readings missing because there is no TelephonyManager, and the
        // filter drops empty ones. distinct keeps the first of any duplicates, so SIM "fr",
        // network "FR" and locale "FR" give just ["FR"].
        return listOfNotNull(telephony?.simCountryIso, telephony?.networkCountryIso, Locale.getDefault().country)
            .filter { it.isNotEmpty() }.map { it.uppercase(Locale.ROOT) }.distinct().toTypedArray()
    }

    override fun getCountryName(countryCode: String): String = Locale("", countryCode).displayCountry

    override fun getStateName(countryCode: String, stateCode: String): String {
        // Only "US" and "CA", in any case, have subdivision lists; any other country returns
        // stateCode unchanged.
        val (codes, names) = when (countryCode.uppercase(Locale.ROOT)) {
            "US" -> getUsStatesCodes() to getUsStatesNames()
            "CA" -> getCanadaStatesCodes() to getCanadaStatesNames()
            else -> return stateCode
        }
        // indexOf gives -1 for a code not in the list, and getOrNull(-1) is null, so an unknown
        // code comes back as itself.
        return names.getOrNull(codes.indexOf(stateCode)) ?: stateCode
    }
}
