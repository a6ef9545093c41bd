/*
 * Keeps the current user in the user table through DatabaseHelper's DAO. Reads return the first
 * row or null, inserts go through createOrUpdate, and cleanup deletes every row.
 */
package app.data.repository

import app.data.database.DatabaseHelper
import app.database.UserDao
import com.calnovo.baseapplication.common.data.database.model.UserTable

class UserRepository(
    private val databaseHelper: DatabaseHelper
) : UserDao {

    override suspend fun getCurrentUser(): UserTable? {
        return databaseHelper.userDao.queryForAll().firstOrNull()
    }

    override suspend fun insertUser(user: UserTable) {
        databaseHelper.userDao.createOrUpdate(user)
    }

    override suspend fun cleanupUserInfo() {
        databaseHelper.userDao.run {
            delete(this.deleteBuilder().prepare())
        }
    }
}
