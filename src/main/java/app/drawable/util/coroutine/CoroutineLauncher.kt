package app.drawable.util.coroutine

import android.util.Log
import app.drawable.coroutine.CoroutineDispatchers
import com.calnovo.common.data.webservice.model.apiError
import com.calnovo.common.domain.exception.CalnovoErrorType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

/**
 * Each launch makes a new scope, so only the returned Job can cancel the task.
 */
object CoroutineLauncher {

    /**
     * Runs a backend call off the main thread and returns its result; a failed connection comes
     * back as [CalnovoErrorType.NetworkError], a refused request as [CalnovoErrorType.ApiError].
     */
    suspend fun <T> execute(block: suspend () -> T): T = withContext(Dispatchers.IO) {
        try {
            block()
        } catch (e: IOException) {
            // Cancellation is not an IOException, so it passes through unchanged.
            throw CalnovoErrorType.NetworkError(e)
        } catch (e: HttpException) {
            // Uses the error the response body gives; else the status code, e.g. "404", and the
            // HTTP message.
            throw e.response()?.apiError(null) ?: CalnovoErrorType.ApiError(e.code().toString(), e.message())
        }
    }

    /**
     * Starts a task nobody waits for on the background dispatcher; its failure is logged, not thrown.
     */
    fun launch(block: suspend () -> Unit, coroutineDispatchers: CoroutineDispatchers): Job =
        CoroutineScope(coroutineDispatchers.background + CoroutineExceptionHandler { _, e -> Log.e("CoroutineLauncher", "task failed", e) })
            .launch { block() }
}
