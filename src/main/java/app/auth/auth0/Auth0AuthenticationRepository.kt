/*
 * Runs the Auth0 browser login for an activity and, on success, hands the access token to
 * AppNavigator for the next authentication step. On failure the callbacks only log under the
 * shared TAG, and no navigation happens.
 */
package app.auth.auth0

import android.app.Activity
import android.app.Dialog
import android.util.Log
import app.auth.Authenticator
import app.navigation.AppNavigator
import com.audiencemedia.app286.R
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.AuthCallback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials

@Suppress("BlockingMethodInNonBlockingContext")
class Auth0AuthenticationRepository(
    private val navigator: AppNavigator
) : Authenticator {

    /**
     * Starts the Auth0 web login and passes the received token on for authentication.
     */
    override fun authenticate(activity: Activity) {
        // Scheme, audience and scope are set inside apply, before start opens the login.
        WebAuthProvider.init(activity)
            .apply {
                withScheme(AUTH0_SCHEME)
                // The audience is the userinfo URL of the Auth0 domain read from string resources.
                withAudience(String.format(AUTH0_AUDIENCE, activity.resources.getString(R.string.com_auth0_domain)))
                withScope(AUTH0_SCOPE)
            }
            .start(activity, object : AuthCallback {
                override fun onFailure(exception: AuthenticationException) {
                    Log.e(TAG, "Auth0 Unexpected error", exception)
                }

                override fun onFailure(dialog: Dialog) {
                    Log.e(TAG, "Auth0 Unexpected error")
                }

                override fun onSuccess(credentials: Credentials) {
                    // A null access token becomes an empty string, so navigation still proceeds.
                    val token = (credentials.accessToken ?: "")
                    navigator.navigateToPlingAuthentication(token)
                }
            })
    }
}
