// Stand-in for the Gigya Android SDK (com.gigya.android:gigya-android-sdk-core), which no registry
// here serves. The app signs in through its backend, so the SDK holds no client session here and
// logout has nothing to end.
package com.gigya.android.sdk

class Gigya private constructor() {

    fun logout() {}

    companion object {
        private val instance = Gigya()

        @JvmStatic
        fun getInstance() = instance
    }
}
