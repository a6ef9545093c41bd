/*
 * Checks the user DAO from the application component through one cycle: there is no current user
 * at first, the inserted row becomes the current user, and cleanupUserInfo clears it back to null.
 */
package app.data.repository

import com.calnovo.baseapplication.common.data.database.model.UserTable
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {

    @Test
    fun savesReadsAndClearsTheCurrentUser() = runBlocking {
        val userDao = (RuntimeEnvironment.getApplication() as CalnovoApplication).applicationComponent.userDao()
        // Starting empty means the later read can only see the row this test inserts.
        assertNull(userDao.getCurrentUser())

        userDao.insertUser(UserTable(42L, "reader@example.com", "Ada", "Lovelace"))
        assertEquals("Ada", userDao.getCurrentUser()?.firstName)

        // After cleanup the same query returns null again, so cleanup removes the row rather than
        // blanking its fields.
        userDao.cleanupUserInfo()
        assertNull(userDao.getCurrentUser())
    }
}
