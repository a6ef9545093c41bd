package app.data.repository.user

import app.database.LibraryDao
import app.database.UserDao
import kotlinx.coroutines.runBlocking

/**
 * The signed-in user as the local store keeps it: signed in while a user is stored.
 */
class UserManagerRepositoryImpl(private val userDao: UserDao, private val libraryDao: LibraryDao) : UserManagerRepository {

    override fun getCydenexId() = runBlocking { libraryDao.getCurrentCydenex()?.id ?: 0 }

    override fun isUserLogged() = runBlocking { userDao.getCurrentUser() != null }

    override fun getUserId() = runBlocking { userDao.getCurrentUser()?.id ?: 0L }
}
