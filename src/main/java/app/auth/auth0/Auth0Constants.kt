/*
 * Shared Auth0 settings: callback scheme, audience URL template, requested scopes and log tag.
 */
package app.auth.auth0

/**
  Auth0 library constants.
 */
internal const val AUTH0_AUDIENCE = "https://%s/userinfo"

internal const val AUTH0_SCHEME = "pling"

internal const val AUTH0_SCOPE = "openid profile"

internal val TAG = Auth0AuthenticationRepository::class.java.simpleName
