/*
 * Single suspending entry point that signs in with email and password.
 */
package app.interactor

interface SignInComposedInteractor {
    suspend fun signIn(email: String, password: String)
}
