/*
 * readString returns the default when the key is missing or getString yields null. saveString
 * writes asynchronously through apply().
 */
package app.util.preferences

import android.content.SharedPreferences

fun SharedPreferences.readString(key: String, defaultValue: String): String = getString(key, defaultValue) ?: defaultValue

fun SharedPreferences.saveString(key: String, value: String) {
    edit().putString(key, value).apply()
}
