package app.user

import android.content.Context

/**
 * Keeps the signed-in user in the app's private preferences.
 */
class PreferencesUserManagerRepository(context: Context) : UserManagerRepository {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override fun isUserLogged(): Boolean = preferences.contains(USER_ID)

    override fun getUserId(): Long = preferences.getLong(USER_ID, -1L)

    override fun getEmail(): String = preferences.getString(EMAIL, "") ?: ""

    override fun logout() {
        preferences.edit().remove(USER_ID).remove(EMAIL).apply()
    }

    private companion object {
        const val PREFERENCES = "user_manager"
        const val USER_ID = "user_id"
        const val EMAIL = "email"
    }
}
