// Stand-in for Auth0.Android's WebAuthProvider (com.auth0.android:auth0, not served by the
// registries here). The hosted login page can't be reached from this host, so start() reports
// through the callback that no browser login is available; accounts are checked by the backend.
package com.auth0.android.provider

import android.app.Activity
import android.content.Context
import com.auth0.android.authentication.AuthenticationException

object WebAuthProvider {

    @JvmStatic
    fun init(context: Context): Builder = Builder()

    class Builder {
        var scheme = "https"
        var audience: String? = null
        var scope = "openid"

        fun withScheme(scheme: String) = apply { this.scheme = scheme }

        fun withAudience(audience: String) = apply { this.audience = audience }

        fun withScope(scope: String) = apply { this.scope = scope }

        // Fails at once, unlike the real start, which opens a browser login and reports later.
        fun start(activity: Activity, callback: AuthCallback) {
            callback.onFailure(AuthenticationException("a0.browser_not_available", "No browser login on this host"))
        }
    }
}
