package app.database

import com.calnovo.baseapplication.common.data.database.model.UserTable

/**
 * Data access object to handle the [UserTable] table.
 */

interface UserDao {

    /**
     * Inserts a new [UserTable] database entity.
     *
     * @param user representing the entity to insert into the database.
     */
    suspend fun insertUser(user: UserTable)

    /**
     * Fetches the current [UserTable] from the database.
     *
     * @return a [UserTable] if any.
     */
    suspend fun getCurrentUser(): UserTable?

    /**
     * Deletes the stored user information.
     */
    suspend fun cleanupUserInfo()
}
