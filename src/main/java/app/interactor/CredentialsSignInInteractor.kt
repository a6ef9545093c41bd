/*
 * Declares a suspending sign-in that takes a username and password.
 */
package app.interactor

interface CredentialsSignInInteractor {
    suspend fun signIn(username: String, password: String)
}
