// Stand-in for Auth0.Android's Credentials (see provider/WebAuthProvider.kt).
package com.auth0.android.result

class Credentials(val idToken: String?, val accessToken: String?)
