/*
 * Keeps the user's id, email, country and state, the chosen newsstand id and the last issue and
 * publication in one private SharedPreferences file. Writes use apply(), so they reach memory at
 * once and disk asynchronously. Being signed in means the user id key is present.
 */
package app.user

import android.content.Context

/**
 * Keeps the signed-in user in the app's private preferences.
 */
class PreferencesUserManagerRepository(context: Context) : UserManagerRepository {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Checks that the key is present, not what it holds, so a saved id of -1 still counts as
     * logged in.
     */
    override fun isUserLogged(): Boolean = preferences.contains(USER_ID)

    /**
     * Returns -1 when no user id is stored.
     */
    override fun getUserId(): Long = preferences.getLong(USER_ID, -1L)

    override fun getEmail(): String = preferences.getString(EMAIL, "") ?: ""

    override fun getCountryCode(): String = preferences.getString(COUNTRY, "") ?: ""

    override fun getStateCode(): String = preferences.getString(STATE, "") ?: ""

    /**
     * Province and state share the STATE key; nothing else is stored for the province.
     */
    override fun getProvinceCode(): String = getStateCode()

    override fun getCydenexId(): Int = preferences.getInt(CYDENEX_ID, 0)

    override fun saveCydenexId(cydenexId: Int) {
        preferences.edit().putInt(CYDENEX_ID, cydenexId).apply()
    }

    override fun saveUser(userId: Long, email: String, countryCode: String, stateCode: String) {
        preferences.edit().putLong(USER_ID, userId).putString(EMAIL, email)
            .putString(COUNTRY, countryCode).putString(STATE, stateCode).apply()
    }

    override fun saveLastIssueProfile(issueId: Int, publicationId: Int) {
        preferences.edit().putInt(LAST_ISSUE, issueId).putInt(LAST_PUBLICATION, publicationId).apply()
    }

    /**
     * The newsstand id is not removed, so getCydenexId keeps returning the last choice after
     * logout.
     */
    override fun logout() {
        preferences.edit().remove(USER_ID).remove(EMAIL).remove(COUNTRY).remove(STATE)
            .remove(LAST_ISSUE).remove(LAST_PUBLICATION).apply()
    }

    private companion object {
        const val PREFERENCES = "user_manager"
        const val USER_ID = "user_id"
        const val EMAIL = "email"
        const val COUNTRY = "country_code"
        const val STATE = "state_code"
        const val CYDENEX_ID = "cydenex_id"
        const val LAST_ISSUE = "last_issue_id"
        const val LAST_PUBLICATION = "last_publication_id"
    }
}
