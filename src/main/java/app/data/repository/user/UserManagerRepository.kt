package app.data.repository.user

/**
 * The signed-in user's account values.
 */
interface UserManagerRepository {
    fun getCydenexId(): Int

    fun isUserLogged(): Boolean

    fun getUserId(): Long
}
