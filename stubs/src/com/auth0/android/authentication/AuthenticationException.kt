// Stand-in for Auth0.Android's AuthenticationException (see provider/WebAuthProvider.kt).
package com.auth0.android.authentication

class AuthenticationException(val code: String, val description: String) : RuntimeException(description)
