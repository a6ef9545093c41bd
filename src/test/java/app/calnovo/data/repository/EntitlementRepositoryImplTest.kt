package app.calnovo.data.repository

import app.remote.dto.resource.AccessType
import com.calnovo.common.domain.exception.CalnovoErrorType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EntitlementRepositoryImplTest {
    @get:Rule val backend = BackendRule()
    private val repository get() = EntitlementRepositoryImpl(backend.component.retrofitAdapter(), 286)

    @Test
    fun checkoutGrantsAccessToTheIssue() = runBlocking {
        assertFalse(repository.verification(7, 200)!!.isAllow)
        assertEquals("200", repository.checkout(7, 200, 1, true).issueId)
        val access = repository.verification(7, 200)!!
        assertTrue(access.isAllow && access.isCheckedOut)
        assertEquals(listOf(100 to AccessType.ENTITLEMENT, 200 to AccessType.CHECKOUT), repository.accessValidation(7).map { it.issueId to it.accessType })
        val again = runCatching { repository.checkout(7, 200, 1, true) }.exceptionOrNull()
        assertEquals("already_entitled", (again as CalnovoErrorType.ApiError).errorCode)
    }

    @Test
    fun noUserMeansNoAccessInfoWithoutACall() = runBlocking {
        backend.stop()
        assertNull(repository.verification(null, 100))
        assertNull(repository.verification(0, 100))
    }
}
