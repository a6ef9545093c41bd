// Stand-in for the Gigya Android SDK (com.gigya.android:gigya-android-sdk-core, not served by the
// registries here). The app uses it only to end the Gigya session on sign-out; this host has no
// Gigya session, so it records that none is open.
package com.gigya.android.sdk

class Gigya private constructor() {

    var isLoggedIn = false
        private set

    fun logout() {
        isLoggedIn = false
    }

    companion object {
        private val instance = Gigya()

        @JvmStatic
        fun getInstance(): Gigya = instance
    }
}
