package app.auth

import android.app.Activity

/**
 * Represents an [Authenticator] used to authenticate the user.
 */

interface Authenticator {

    /**
     * Authenticates the user with its corresponding authentication provider.
     *
     * @param activity used by the authenticator to authenticate.
     */
    fun authenticate(activity: Activity)
}
