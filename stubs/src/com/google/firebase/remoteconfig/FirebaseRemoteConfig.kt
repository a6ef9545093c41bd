// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves: values set in the app, read back as Remote Config answers keys it has no value for
// (false / 0).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig(private val values: Map<String, Any> = emptyMap()) {

    /**
     * Only "true", in any case, gives true here; Remote Config also reads "1", "yes", "on" and the
     * like as true.
     */
    fun getBoolean(key: String): Boolean = values[key]?.toString()?.toBoolean() ?: false

    fun getLong(key: String): Long = values[key]?.toString()?.toLongOrNull() ?: 0L
}
