/*
 * Checks the Gigya authentication repository's sign-in against the local backend. The right
 * password returns user 7's id and first name. A wrong one surfaces as an ApiError with the
 * invalid_credentials code.
 */
package app.calnovo.data.repository

import com.calnovo.common.domain.exception.CalnovoErrorType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GigyaAuthenticationRepositoryImplTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun signInChecksThePassword() = runBlocking {
        val repository = GigyaAuthenticationRepositoryImpl(backend.component.retrofitAdapter(), 1)
        assertEquals(7L to "Ada", repository.signIn("reader@example.com", "secret-7", "uid", "sig", "1", "client").let { it.userId to it.firstName })
        // Only the password differs from the successful call, so the failure can come only from
        // the credentials check.
        val wrong = runCatching { repository.signIn("reader@example.com", "nope", "uid", "sig", "1", "client") }.exceptionOrNull()
        assertEquals("invalid_credentials", (wrong as CalnovoErrorType.ApiError).errorCode)
    }
}
